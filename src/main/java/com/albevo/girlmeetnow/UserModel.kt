package com.albevo.girlmeetnow

/**
 * A card's user; image is the drawable shown on the card.
 */
data class UserModel(
        val id: Int,
        val image: Int,
        val status: Int,
        val name: String?
)

/*
 * Holds one chat line: its text and whether the bot or the user sent it.
 */
package com.albevo.girlmeetnow

class ChatModel(
        var isBotMessage: Boolean,
        var message: String
)

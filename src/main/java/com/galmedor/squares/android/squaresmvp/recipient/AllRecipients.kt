/*
 * A single shared "all" recipient with a fixed name, id and type. Equality depends only on the
 * class, so a deserialized copy still equals the shared instance.
 */
package com.galmedor.squares.android.squaresmvp.recipient

import java.io.Serializable

class AllRecipients private constructor() : NamedItem, Serializable {

    override fun getName(): String = "all"
    override fun getId(): Int = 0
    override fun getType(): String = "all"

    companion object {
        private var instance: AllRecipients? = null

        fun getInstance(): AllRecipients {
            if (instance == null) {
                instance = AllRecipients()
            }
            return instance as AllRecipients
        }
    }

    /**
     * Any two AllRecipients objects are equal, which matches the constant hashCode below.
     */
    override fun equals(other: Any?): Boolean {
        return other is AllRecipients
    }

    override fun hashCode(): Int {
        return 0
    }

    override fun toString(): String {
        return "{\"name\":\"${getName()}\", \"id\":${getId()}, \"type\":\"${getType()}\"}"
    }
}

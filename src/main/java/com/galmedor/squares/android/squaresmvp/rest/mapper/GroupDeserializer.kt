/*
 * Builds a Session from one group JSON object. It returns null when a() reads 0 after the id value
 * has been passed to a(...), and stops reading at that point.
 */
package com.galmedor.squares.android.squaresmvp.rest.mapper

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.galmedor.squares.android.squaresmvp.app.JsonHelpers
import com.galmedor.squares.android.squaresmvp.app.SquaresUtils
import com.galmedor.squares.android.squaresmvp.model.Session
import com.google.gson.JsonObject
import java.lang.reflect.Type

class GroupDeserializer : JsonDeserializer<Any?> {

    companion object {
        private val TAG = PostDeserializer::class.java.name
    }

    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): Session? {
        val jsonObject: JsonObject = json.asJsonObject

        val session = Session(0)

        // id, is_default and is_enabled use non-null casts and must be present. name and image_url
        // are cast to String? and may be null.
        session.a(JsonHelpers.getJsonValue(jsonObject, "id", Int::class.java) as Int)
        if(session.a() == 0) return null
        session.a(JsonHelpers.getJsonValue(jsonObject, "name", String::class.java) as String?)
        session.a(JsonHelpers.getJsonValue(jsonObject, "is_default", Boolean::class.java) as Boolean)
        session.b(JsonHelpers.getJsonValue(jsonObject, "is_enabled", Boolean::class.java) as Boolean)

        session.b(JsonHelpers.getJsonValue(jsonObject, "image_url", String::class.java) as String?)

        // Both timestamps go to parseApiDateStrict through plain let, so a null string is passed
        // on rather than skipped.
        session.a(JsonHelpers.getJsonValue(jsonObject, "created_at", String::class.java).let {
            SquaresUtils.parseApiDateStrict(it)
        })
        session.b(JsonHelpers.getJsonValue(jsonObject, "updated_at", String::class.java) .let {
            SquaresUtils.parseApiDateStrict(it)
        })

        return session
    }
}

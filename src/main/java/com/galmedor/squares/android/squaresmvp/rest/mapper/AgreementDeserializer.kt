/*
 * Converts one announcement JSON object into an AnnouncementRealm, or into null when squareId
 * reads 0 right after the id is passed to a(...). Flat fields and dates come first. The optional
 * publisher and company_square objects follow, then the combined title and content text, the
 * agreement flags, the deadline and any media. Later steps read title, content and hasAgreement()
 * back from the object, so the steps that feed them must stay ahead.
 */
package com.galmedor.squares.android.squaresmvp.rest.mapper

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.galmedor.squares.android.squaresmvp.app.JsonHelpers
import com.galmedor.squares.android.squaresmvp.app.SquaresUtils
import com.galmedor.squares.android.squaresmvp.model.AnnouncementRealm
import java.lang.reflect.Type

class AgreementDeserializer : JsonDeserializer<Any?> {

    /**
     * Every value behind a non-null as Int, as String or as Boolean cast must be present, because
     * a null from getJsonValue makes that cast throw. At the top level that covers id, title,
     * version, content, has_agreement and has_agreed. Inside publisher it covers id and email, and
     * inside company_square it covers id and name.
     */
    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): AnnouncementRealm? {
        val jsonObject = json.asJsonObject

        val announcement = AnnouncementRealm()
        announcement.a(JsonHelpers.getJsonValue(jsonObject, "id", Int::class.java) as Int)
        // Returning here, before any other key is read, makes Gson yield null for this element
        // instead of a partly filled record.
        if (announcement.squareId == 0) return null
        announcement.a(JsonHelpers.getJsonValue(jsonObject, "title", String::class.java) as String)
        announcement.b(JsonHelpers.getJsonValue(jsonObject, "version", Int::class.java) as Int)
        announcement.b(JsonHelpers.getJsonValue(jsonObject, "content", String::class.java) as String)

        announcement.b(SquaresUtils.parseApiDateStrict(JsonHelpers.getJsonValue(jsonObject, "created_at", String::class.java)))
        announcement.c(SquaresUtils.parseApiDateStrict(JsonHelpers.getJsonValue(jsonObject, "updated_at", String::class.java)))

        JsonHelpers.getJsonValue(jsonObject, "publisher", JsonObject::class.java)?.let {
            announcement.c(JsonHelpers.getJsonValue(it, "id", Int::class.java) as Int)
            announcement.c(JsonHelpers.getJsonValue(it, "email", String::class.java) as String)
        }

        JsonHelpers.getJsonValue(jsonObject, "company_square", JsonObject::class.java)?.let {
            announcement.d(JsonHelpers.getJsonValue(it, "id", Int::class.java) as Int)
            announcement.d(JsonHelpers.getJsonValue(it, "name", String::class.java) as String)
        }

        // reformat attachmentUrl property to store concatenated title w/ stripped content
        JsonHelpers.ifBothNotNullElse(
                announcement.title,
                announcement.content, { title, content -> announcement.e(title + " " + SquaresUtils.htmlToText(content)) }, null)

        announcement.a(JsonHelpers.getJsonValue(jsonObject, "has_agreement", Boolean::class.java) as Boolean)
        announcement.b(JsonHelpers.getJsonValue(jsonObject, "has_agreed", Boolean::class.java) as Boolean)

        // The deadline is read only when hasAgreement() is true, which relies on the has_agreement
        // step above. Plain let does not skip null, so a null string still goes to
        // parseApiDateStrict.
        if (announcement.hasAgreement()) announcement.a(JsonHelpers.getJsonValue(jsonObject, "agreement_deadline", String::class.java).let {
                    SquaresUtils.parseApiDateStrict(it)
        })

        JsonHelpers.getJsonValue(jsonObject, "media", JsonObject::class.java)?.let{
            // A media object without files, or with files set to JSON null, is left out, so
            // parseMediaList only sees a present files entry.
            if (!it.has("files") || it.get("files") is JsonNull) return@let
            announcement.a(SquaresUtils.parseMediaList(it))
        }

        return announcement
    }

}

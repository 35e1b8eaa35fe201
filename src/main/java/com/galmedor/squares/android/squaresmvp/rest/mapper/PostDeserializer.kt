/*
 * Maps one post JSON object onto a Post(0), returning null only when the object has no id key.
 * Several Post fields take values from differently named keys. subject, description and sortOrder
 * come from the category object, url from content, and senderName from short_content. expiresAt
 * comes from posted_at, source from source.author.name and footer from source.link.
 */
package com.galmedor.squares.android.squaresmvp.rest.mapper

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.galmedor.squares.android.squaresmvp.app.JsonHelpers
import com.galmedor.squares.android.squaresmvp.app.SquaresUtils
import com.galmedor.squares.android.squaresmvp.content.Post
import java.lang.reflect.Type

class PostDeserializer : JsonDeserializer<Any?> {

    companion object {
        private val TAG = PostDeserializer::class.java.name
    }

    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): Post? {
        val jsonObject = json.asJsonObject

        val post = Post(0)
        // The check is on key presence, not on the value, and it runs before any field is read.
        if (!jsonObject.has("id")) return null
        post.id = JsonHelpers.getJsonValue(jsonObject, "id", Int::class.java) as Int
        // Nested reads pass the inner getJsonValue result straight into the outer call. What
        // happens when author, category, markers or source is absent therefore rests on how
        // getJsonValue treats a null object.
        post.author = JsonHelpers.getJsonValue(JsonHelpers.getJsonValue(jsonObject, "author", JsonObject::class.java), "name", String::class.java)
        post.subject = JsonHelpers.getJsonValue(JsonHelpers.getJsonValue(jsonObject, "category", JsonObject::class.java), "name", String::class.java)
        post.description = JsonHelpers.getJsonValue(JsonHelpers.getJsonValue(jsonObject, "category", JsonObject::class.java), "description", String::class.java)
        post.sortOrder = JsonHelpers.getJsonValue(JsonHelpers.getJsonValue(jsonObject, "category", JsonObject::class.java), "id", Int::class.java) as Int
        post.title = JsonHelpers.getJsonValue(jsonObject, "title", String::class.java)
        post.url = JsonHelpers.getJsonValue(jsonObject, "content", String::class.java)
        post.senderName = JsonHelpers.getJsonValue(jsonObject, "short_content", String::class.java)
        post.link = JsonHelpers.getJsonValue(jsonObject, "link", String::class.java)
        post.isUnread = JsonHelpers.getJsonValue(JsonHelpers.getJsonValue(jsonObject, "markers", JsonObject::class.java), "unread", Boolean::class.java) as Boolean

        post.source = JsonHelpers.getJsonValue(JsonHelpers.getJsonValue(JsonHelpers.getJsonValue(jsonObject, "source", JsonObject::class.java), "author", JsonObject::class.java), "name", String::class.java)
        post.footer = JsonHelpers.getJsonValue(JsonHelpers.getJsonValue(jsonObject, "source", JsonObject::class.java), "link", String::class.java)

        // createdAt is assigned only when created_at yields a non-null string, and otherwise keeps
        // the Post(0) default. updated_at and posted_at are passed to parseApiDate even when null.
        JsonHelpers.getJsonValue(jsonObject, "created_at", String::class.java)?.let{
            post.createdAt = SquaresUtils.parseApiDate(it)
        }
        post.updatedAt = SquaresUtils.parseApiDate(JsonHelpers.getJsonValue(jsonObject, "updated_at", String::class.java))
        post.expiresAt = SquaresUtils.parseApiDate(JsonHelpers.getJsonValue(jsonObject, "posted_at", String::class.java))

        JsonHelpers.getJsonValue(jsonObject, "media", JsonObject::class.java)?.let {
            // Media parsing is skipped unless files is present and not JSON null.
            if (!it.has("files") || it.get("files") is JsonNull) return@let
            post.mediaList = SquaresUtils.parseMediaList(it)
        }

        return post
    }
}

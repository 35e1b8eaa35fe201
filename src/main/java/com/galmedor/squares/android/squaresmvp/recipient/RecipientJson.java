/*
 * Converts recipients between NamedItem objects and hand-built JSON text, and compares two
 * recipients field by field. parseRecipients reads with Gson in two passes: the first checks that
 * every element of the "recipients" array has a name, an id and a type, and only if all do does
 * the second build typed objects. A failed check returns null rather than a partial list.
 */
package com.galmedor.squares.android.squaresmvp.recipient;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.galmedor.squares.android.squaresmvp.app.SquaresUtils;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class RecipientJson {

    public static final RecipientJson INSTANCE = new RecipientJson();

    private RecipientJson() {}

    /**
     * The name passes through escapeJson, while id and type are concatenated as returned, so a
     * null value becomes the text null inside quotes.
     */
    public static String recipientToJson(NamedItem recipient) {
        Intrinsics.checkParameterIsNotNull(recipient, "recipient");

        return "{\"name\":\"" +
                escapeJson(recipient.getName()) + "\",\"id\":\"" +
                recipient.getId() + "\",\"type\":\"" +
                recipient.getType() + "\"}";
    }

    // Escapes backslashes and quotes so the value can sit inside a JSON string literal
    private static String escapeJson(Object value) {
        // Backslashes are replaced before quotes, because the other order would double the
        // backslashes just added for quotes; for example, say "hi" becomes say \"hi\".
        return String.valueOf(value).replace("\\", "\\\\").replace("\"", "\\\"");
    }

    public static String recipientsToJson(List<NamedItem> recipients) {
        // The two spaces after the bracket have the width of the ", " separator, so when the list
        // is null or empty the two-character trim drops them instead of the bracket, giving
        // {"recipients":[]}.
        String result = "{\"recipients\":[  ";
        if (recipients != null) {
            for (NamedItem recipient : recipients) {
                result += recipient.toString() + ", ";
            }
        }
        result = SquaresUtils.removeLastTwoChars(result);
        result += "]}";

        return result;
    }

    public static ArrayList<NamedItem> parseRecipients(String listAsString){
        Intrinsics.checkParameterIsNotNull(listAsString, "listAsString");

        boolean isValid;
        ArrayList<NamedItem> recipients = null;
        // Gson returns null for empty input, which the first branch treats as invalid, while
        // malformed text makes fromJson throw.
        JsonObject jsonObject = new Gson().fromJson(listAsString, JsonObject.class);

        // Every recipient needs a name, an id and a type
        if (jsonObject == null) {
            isValid = false;
        } else if (jsonObject.has("recipients")) {
            // A "recipients" value that is not an array makes getAsJsonArray throw instead of
            // marking the input invalid, and getAsJsonObject below throws for an element that is
            // not an object.
            JsonArray recipientsArray = jsonObject.getAsJsonArray("recipients");
            Ref.ObjectRef<JsonObject> recipientObject = new Ref.ObjectRef<>();
            Iterator iterator = recipientsArray.iterator();

            // The loop ends only through a break: true once every element passed, false at the
            // first one missing a key, so an empty array is valid and yields an empty list.
            while(true) {
                if (!iterator.hasNext()) {
                    isValid = true;
                    break;
                }

                recipientObject.element = (((JsonElement)iterator.next()).getAsJsonObject());
                if (!recipientObject.element.has("name")) {
                    isValid = false;
                    break;
                }

                if (!recipientObject.element.has("id")) {
                    isValid = false;
                    break;
                }

                if (!recipientObject.element.has("type")) {
                    isValid = false;
                    break;
                }
            }
        } else {
            isValid = false;
        }

        if (isValid) {
            recipients = new ArrayList<>();
            JsonArray recipientsArray = new Gson().fromJson(listAsString, JsonObject.class).getAsJsonArray("recipients");
            Intrinsics.checkExpressionValueIsNotNull(recipientsArray, "jsonObject.getAsJsonArra…lds.Recipient.Recipients)");

            Ref.ObjectRef<JsonObject> recipientObject = new Ref.ObjectRef<>();
            Ref.ObjectRef<String> name = new Ref.ObjectRef<>();
            Ref.IntRef id = new Ref.IntRef();
            Ref.ObjectRef<String> type = new Ref.ObjectRef<>();

            for (JsonElement recipientElement : recipientsArray) {
                recipientObject.element = recipientElement.getAsJsonObject();
                name.element = recipientObject.element.get("name").getAsString();
                // getAsInt throws for a non-numeric id, which the presence check did not catch.
                id.element = recipientObject.element.get("id").getAsInt();
                type.element = recipientObject.element.get("type").getAsString();

                // Types other than these six are skipped, so the list can be shorter than the
                // array, and "all" ignores name and id and adds the shared instance each time.
                switch (type.element) {
                    case "all":
                        AllRecipients.Companion companion = AllRecipients.Companion;
                        recipients.add(companion.getInstance());
                        break;
                    case "branch":
                        recipients.add(new Branch(name.element, id.element));
                        break;
                    case "custom":
                        recipients.add(new Custom(name.element, id.element));
                        break;
                    case "department":
                        recipients.add(new Department(name.element, id.element));
                        break;
                    case "level":
                        recipients.add(new Level(name.element, id.element));
                        break;
                    case "position":
                        recipients.add(new Position(name.element, id.element));
                        break;
                }
            }
        }

        return recipients;
    }

    /**
     * Equality needs a matching hashCode, name, id and type.
     */
    public static boolean isSameRecipient(NamedItem rec, Object other) {
        Intrinsics.checkParameterIsNotNull(rec, "rec");

        // Intrinsics.areEqual compares with equals and treats two nulls as equal, so two items
        // whose names are both null still match.
        return other != null && other instanceof NamedItem && other.hashCode() == rec.hashCode()
                && Intrinsics.areEqual(((NamedItem) other).getName(), rec.getName())
                && Intrinsics.areEqual(((NamedItem) other).getId(), rec.getId())
                && Intrinsics.areEqual(((NamedItem) other).getType(), rec.getType());
    }
}

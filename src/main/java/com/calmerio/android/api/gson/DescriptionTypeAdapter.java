/*
 * Reads a JSON object into a Description and writes one back with only its id. read checks each
 * property name against a fixed set, some of which accept both a snake_case and a camelCase
 * spelling. Every accepted value is stored as a string through getSafeString. Unknown names, empty
 * names and values that cannot be read as strings are skipped, so parsing continues past them
 * instead of failing.
 */
package com.calmerio.android.api.gson;

import android.text.TextUtils;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;
import com.calmerio.android.domain.Description;

import java.io.IOException;

import timber.log.Timber;

/**
 * Adapter for the Description object
 */

public class DescriptionTypeAdapter extends TypeAdapter<Description> {

    @Override
    public void write(JsonWriter out, Description value) throws IOException {
        out.beginObject();
        Timber.w("Serializing Description not currently supported");

        // Only the id property is emitted, so a written Description keeps its id and nothing else.
        out.name("id").value(value.id);

        out.endObject();
    }

    @Override
    public Description read(JsonReader reader) throws IOException {
        // A JSON null becomes a null Description; nextNull consumes the token so the enclosing
        // reader stays in step.
        if (reader != null && reader.peek() == JsonToken.NULL) {
            reader.nextNull();
            return null;
        }
        Description desc = new Description();

        // A token that is neither null nor an object, such as a string or array, is skipped, and
        // the fresh Description is returned with no fields set from the JSON.
        if (reader != null && JsonToken.BEGIN_OBJECT.equals(reader.peek())) {
            // start parsing
            reader.beginObject();
            while (reader.hasNext()) {
                String name = reader.nextName();
                // A value under an empty name is skipped so the reader moves on to the next name.
                if (TextUtils.isEmpty(name)) {
                    reader.skipValue();
                } else {
                    switch (name) {
                        case "amount":
                            desc.amount = getSafeString(reader); break;
                        // Both spellings fill the same field; if a payload carries both, the one
                        // that comes later in the JSON wins.
                        case "amount_from":
                        case "amountFrom":
                            desc.amountFrom = getSafeString(reader); break;
                        case "amount_to":
                        case "amountTo":
                            desc.amountTo = getSafeString(reader); break;
                        case "description":
                            desc.description = getSafeString(reader); break;
                        case "action":
                            desc.action = getSafeString(reader); break;
                        case "messageType":
                            desc.messageType = getSafeString(reader); break;
                        case "currency_from":
                        case "currencyFrom":
                            desc.currencyFrom = getSafeString(reader); break;
                        case "currency_to":
                        case "currencyTo":
                            desc.currencyTo = getSafeString(reader); break;
                        case "currency":
                            desc.currency = getSafeString(reader); break;
                        case "status":
                            desc.status = getSafeString(reader); break;
                        case "reference":
                            desc.reference = getSafeString(reader); break;
                        case "contact_first_name":
                            desc.contact_first_name = getSafeString(reader); break;
                        case "contact_last_name":
                            desc.contact_last_name = getSafeString(reader); break;
                        case "id":
                            desc.id = getSafeString(reader); break;
                        default:
                            // unknown field
                            reader.skipValue();
                    }
                }
            }

            reader.endObject();
        } else if (reader != null) {
            reader.skipValue();
        }

        return desc;
    }

    /**
     * Returns the value as a string, or "" when nextString throws, as it does for null, booleans,
     * objects and arrays; the failed value is then skipped so the reader is positioned at the next
     * name.
     */
    private String getSafeString(JsonReader reader) throws IOException {
        String res = "";
        try {
            // A JSON number is also accepted here and comes back as text, for example 12.5 becomes
            // "12.5".
            res = reader.nextString();
        } catch (Exception ex) {
            reader.skipValue();
        }

        return res;
    }
}

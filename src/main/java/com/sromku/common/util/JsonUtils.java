/*
 * Turns objects into JSON strings, and UTF-8 JSON bytes back into objects, through one shared Gson
 * instance. Its only custom rule maps Date to and from ISO-8601 UTC text. The Type overload serves
 * generic targets built with a TypeToken.
 */
package com.sromku.common.util;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.lang.reflect.Type;
import java.nio.charset.Charset;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Gson over UTF-8 bytes; dates are ISO-8601 in UTC ("2017-03-05T10:00:00.000Z"), as the server
 * sends them.
 */
public class JsonUtils {

    private static final Charset UTF_8 = Charset.forName("UTF-8");

    /**
     * nullSafe lets a JSON null read as a null Date, and a null Date write as null, without
     * reaching the formatter.
     */
    private static final Gson gson = new GsonBuilder()
            .registerTypeAdapter(Date.class, new IsoDateAdapter().nullSafe())
            .create();

    public static String toJson(Object object) {
        return gson.toJson(object);
    }

    public static <T> T fromJson(byte[] json, Class<T> type) {
        return gson.fromJson(new String(json, UTF_8), type);
    }

    public static <T> T fromJson(byte[] json, Type type) {
        return gson.fromJson(new String(json, UTF_8), type);
    }

    /**
     * SimpleDateFormat is not thread-safe, and this single instance is shared through the static
     * Gson. That is why read and write are synchronized.
     */
    private static class IsoDateAdapter extends TypeAdapter<Date> {

        private final SimpleDateFormat format;

        IsoDateAdapter() {
            // The Z is a quoted literal, not a zone field, so setTimeZone decides the zone. For
            // example, 2017-03-05T10:00:00.000Z reads as 10:00 UTC, while +02:00 offsets or text
            // without milliseconds fail to parse.
            format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
            format.setTimeZone(TimeZone.getTimeZone("UTC"));
        }

        @Override
        public synchronized void write(JsonWriter out, Date date) throws IOException {
            out.value(format.format(date));
        }

        @Override
        public synchronized Date read(JsonReader in) throws IOException {
            String text = in.nextString();
            try {
                return format.parse(text);
            } catch (ParseException e) {
                // Rethrown as Gson's unchecked exception, with the bad text as its message, so
                // fromJson passes it to the caller.
                throw new JsonParseException(text, e);
            }
        }
    }
}

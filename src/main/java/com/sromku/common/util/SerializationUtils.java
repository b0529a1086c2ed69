/*
 * Converts objects to bytes and back with Java serialization, returning null instead of throwing
 * on any failure. deserialize reads through ClassResolvingInputStream, which swaps class
 * descriptors named in the sromku.common.feed package for those of the matching
 * com.sromku.common.feed item classes, so such streams load as the current item types. serialize
 * uses a plain ObjectOutputStream, so its output names the current classes and needs no mapping
 * when read back.
 */
package com.sromku.common.util;

import com.sromku.common.feed.ArticleItem;
import com.sromku.common.feed.ChannelPromotionItem;
import com.sromku.common.feed.DailyTipItem;
import com.sromku.common.feed.FactItem;
import com.sromku.common.feed.GalleryItem;
import com.sromku.common.feed.QuizItem;
import com.sromku.common.feed.QuizzesPromotionItem;
import com.sromku.common.feed.RatingItem;
import com.sromku.common.feed.VideoItem;
import com.sromku.common.feed.WeekInfoItem;
import com.sromku.common.feed.WeightItem;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;

public class SerializationUtils {
    /**
     * A null array, a corrupt stream, or a class that cannot be resolved all return null, so null
     * does not tell a failure apart from a stored null object.
     */
    public static Object deserialize(byte[] data) {
        if (data == null) {
            return null;
        }
        try {
            ByteArrayInputStream byteStream = new ByteArrayInputStream(data);
            ClassResolvingInputStream classResolvingInputStream = new ClassResolvingInputStream(byteStream);
            return classResolvingInputStream.readObject();
        } catch (Exception e) {
            // fall through and return null
        }
        return null;
    }

    /**
     * Returns null for a null object and for one that cannot be serialized, such as an object
     * holding a non-Serializable field.
     */
    public static byte[] serialize(Object obj) {
        if (obj == null) {
            return null;
        }
        try {
            ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
            ObjectOutputStream outStream = new ObjectOutputStream(byteStream);
            outStream.writeObject(obj);
            // Pushes the object stream's buffered data into the byte stream before toByteArray
            // reads it.
            outStream.flush();
            return byteStream.toByteArray();
        } catch (Exception e) {
            // fall through and return null
        }
        return null;
    }

    static class ClassResolvingInputStream
            extends ObjectInputStream {

        public ClassResolvingInputStream(InputStream in)
                throws IOException {
            super(in);
        }

        /*
         * Maps legacy feed item class names to the current
         * feed item classes while reading the stream
         */
        @Override
        protected ObjectStreamClass readClassDescriptor()
                throws IOException, ClassNotFoundException {
            // Reads the stream's descriptor first; a name not in the switch, such as
            // java.util.ArrayList, leaves clazz null and the stream's own descriptor is returned.
            ObjectStreamClass osc = super.readClassDescriptor();
            String name = osc.getName();
            Class clazz = null;
            if (name != null) {
                switch (name) {
                    case "sromku.common.feed.ArticleItem":
                        clazz = ArticleItem.class;
                        break;
                    case "sromku.common.feed.ChannelPromotionItem":
                        clazz = ChannelPromotionItem.class;
                        break;
                    case "sromku.common.feed.DailyTipItem":
                        clazz = DailyTipItem.class;
                        break;
                    case "sromku.common.feed.FactItem":
                        clazz = FactItem.class;
                        break;
                    case "sromku.common.feed.GalleryItem":
                        clazz = GalleryItem.class;
                        break;
                    case "sromku.common.feed.QuizItem":
                        clazz = QuizItem.class;
                        break;
                    case "sromku.common.feed.QuizzesPromotionItem":
                        clazz = QuizzesPromotionItem.class;
                        break;
                    case "sromku.common.feed.RatingItem":
                        clazz = RatingItem.class;
                        break;
                    case "sromku.common.feed.VideoItem":
                        clazz = VideoItem.class;
                        break;
                    case "sromku.common.feed.WeekInfoItem":
                        clazz = WeekInfoItem.class;
                        break;
                    case "sromku.common.feed.WeightItem":
                        clazz = WeightItem.class;
                        break;
                }
            }
            if (clazz != null) {
                // For example, "sromku.common.feed.VideoItem" becomes the local VideoItem
                // descriptor, so the object is built as com.sromku.common.feed.VideoItem; field
                // values are then read against the current class's field list.
                osc = ObjectStreamClass.lookup(clazz);
            }
            return osc;
        }
    }

}

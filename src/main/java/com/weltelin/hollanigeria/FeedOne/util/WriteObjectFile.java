package com.weltelin.hollanigeria.FeedOne.util;

import android.content.Context;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Keeps an object, such as a feed, serialized in an app-private file of the given name.
 */
public class WriteObjectFile {
    private Context context;

    public WriteObjectFile(Context context) {
        this.context = context;
    }

    public void writeObject(Object object, String name) {
        try {
            ObjectOutputStream out = new ObjectOutputStream(context.openFileOutput(name, Context.MODE_PRIVATE));
            out.writeObject(object);
            out.close();
        } catch (IOException e) {
            // The cache keeps its previous copy; the next refresh writes it again.
        }
    }

    /**
     * The object kept under name, or null where there is none or it can't be read.
     */
    public Object readObject(String name) {
        try {
            ObjectInputStream in = new ObjectInputStream(context.openFileInput(name));
            try {
                return in.readObject();
            } finally {
                in.close();
            }
        } catch (Exception e) {
            return null;
        }
    }
}

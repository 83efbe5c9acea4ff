package com.evsanor.pressreader.android.reading.nativeflow.model;

/** A reader's collection of saved articles; id is -1 until the server knows it. */
public class Collection {
    public int id;
    public String name;

    public Collection(int id, String name) {
        this.id = id;
        this.name = name;
    }
}

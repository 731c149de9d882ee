/*
 * Holds one exact search match, either an artist or an album, as a type tag, an id and its raw
 * JSON data. parseExactData turns the data into an OnlineArtist or OnlineAlbum according to the
 * type and stores it for getExactObject. Serialization writes the type, the id and the parsed
 * object, and carries the JSON separately as a string.
 */
package com.selvanix.sdk.entities;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.selvanix.music.api.parser.ObjectParser;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamField;
import java.io.Serializable;

public class ExactSearch implements Serializable{

    private Type type;
    private long id;
    private JsonElement data;

    private Object mExact;

    /**
     * Lists the fields that default serialization writes, leaving data out so that writeObject and
     * readObject can carry it as a JSON string.
     */
    private static final ObjectStreamField[] serialPersistentFields = {
            new ObjectStreamField("type", Type.class),
            new ObjectStreamField("id", long.class),
            new ObjectStreamField("mExact", Object.class)
    };

    private void writeObject(ObjectOutputStream out) throws IOException {
        out.defaultWriteObject();
        out.writeObject(data == null ? null : data.toString());
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        String json = (String) in.readObject();
        data = json == null ? null : new JsonParser().parse(json);
    }

    public Object getExactObject(){
        return mExact;
    }

    public static enum Type {
        artist, album
    }

    public Type getType() {
        return type;
    }

    /**
     * Does nothing when type or data is null, leaving any earlier mExact in place.
     */
    public void parseExactData(){
        if(type != null && data != null){
            switch (type){
                case artist:
                    mExact = new ObjectParser<OnlineArtist>(OnlineArtist.class).parse(data);
                    break;
                case album:
                    mExact = new ObjectParser<OnlineAlbum>(OnlineAlbum.class).parse(data);
                    break;
                default:
                    break;
            }
        }
    }

}

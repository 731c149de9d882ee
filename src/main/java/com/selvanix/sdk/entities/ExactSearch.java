package com.selvanix.sdk.entities;

import com.google.gson.JsonElement;
import com.selvanix.music.api.parser.ObjectParser;

import java.io.Serializable;

public class ExactSearch implements Serializable{

    private Type type;
    private long id;
    private JsonElement data;

    private Object mExact;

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
     * Must run before getExactObject returns anything; mExact stays null when type or data is
     * null. The result is an OnlineArtist or OnlineAlbum, matching getType.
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

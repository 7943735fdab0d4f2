/*
 * Stores one account record in Realm: a required qid string, access and refresh token strings, a
 * first and last name, and an inactive flag, under an int primary key. An instance can be made
 * with the public no-argument constructor and setters, or with Builder, whose build() hands itself
 * to a private constructor that copies each builder field through the matching setter.
 * newBuilder(Qid) reads all seven values of an existing record into a fresh Builder, so a changed
 * copy is made by overriding some fields and calling build().
 */
package com.zendavel.storage.database.tables;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.Required;

public class Qid extends RealmObject {
    /**
     * Primary key, so ids must be unique among stored records.
     */
    @PrimaryKey
    private int id;
    private boolean isInactive;
    @Required
    private String qid;
    private String accessToken;
    private String refreshToken;
    private String firstName;
    private String lastName;

    public static final class ColumnNames {
        public static final String IS_INACTIVE = "isInactive";
        public static final String ID = "id";
        public static final String QID = "qid";
        public static final String ACCESS_TOKEN = "accessToken";
        public static final String REFRESH_TOKEN = "refreshToken";
        public static final String FIRST_NAME = "firstName";
        public static final String LAST_NAME = "lastName";
    }

    /**
     * Realm requires this public no-argument constructor so it can create instances itself.
     */
    public Qid() {
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    /**
     * The object made here is not managed by Realm; it is stored only once the caller copies it
     * into a Realm.
     */
    private Qid(Builder builder) {
        setId(builder.id);
        setQid(builder.qid);
        setAccessToken(builder.accessToken);
        setRefreshToken(builder.refreshToken);
        setInactive(builder.isInactive);
        setFirstName(builder.firstName);
        setLastName(builder.lastName);
    }

    public static Builder newBuilder() {

        return new Builder();
    }

    /**
     * Reads through the getters, so a managed record gives its current stored values. The returned
     * Builder holds plain values and does not follow later changes to the record.
     */
    public static Builder newBuilder(Qid copy) {
        Builder builder = new Builder();
        builder.id = copy.getId();
        builder.qid = copy.getQid();
        builder.accessToken = copy.getAccessToken();
        builder.refreshToken = copy.getRefreshToken();
        builder.isInactive = copy.isInactive();
        builder.firstName = copy.getFirstName();
        builder.lastName = copy.getLastName();
        return builder;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getQid() {
        return qid;
    }

    public void setQid(String qid) {
        this.qid = qid;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    public boolean isInactive() {
        return isInactive;
    }

    public void setInactive(boolean inactive) {
        isInactive = inactive;
    }

    /**
     * Fields left unset keep Java defaults: id 0, isInactive false and null strings. build() runs
     * no checks and returns a new, separate Qid on each call.
     */
    public static final class Builder {
        private int id;
        private String qid;
        private String firstName;
        private String lastName;
        private String accessToken;
        private String refreshToken;
        private boolean isInactive;

        private Builder() {
        }

        public Builder withFirstName(String firstName) {
            this.firstName = firstName;
            return this;
        }

        public Builder withLastName(String lastName) {
            this.lastName = lastName;
            return this;
        }

        public Builder withId(int id) {
            this.id = id;
            return this;
        }

        public Builder withQid(String qid) {
            this.qid = qid;
            return this;
        }

        public Builder withAccessToken(String accessToken) {
            this.accessToken = accessToken;
            return this;
        }

        public Builder withRefreshToken(String refreshToken) {
            this.refreshToken = refreshToken;
            return this;
        }

        public Builder withIsInactive(boolean isInactive) {
            this.isInactive = isInactive;
            return this;
        }

        public Qid build() {
            return new Qid(this);
        }
    }
}

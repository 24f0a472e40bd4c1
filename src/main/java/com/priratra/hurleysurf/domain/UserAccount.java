/*
 * Holds the signed-in account's guid, email, display name, profile image address and membership
 * type as plain fields, Serializable so it can be passed on as a serialized object. Each field is
 * null until its setter is called.
 */
package com.priratra.hurleysurf.domain;

import java.io.Serializable;

/**
 * The signed-in user's account details.
 */
public class UserAccount implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Only two kinds of membership exist; the type field stays null until setType is called.
     */
    public enum MemberType {Free, Plus}

    private String guid;
    private String email;
    private String displayName;
    private String profileImageUrl;
    /**
     * Null here means no type was set, which is neither Free nor Plus.
     */
    private MemberType type;

    public String getGuid() { return guid; }

    public void setGuid(String guid) { this.guid = guid; }

    public String getEmail() { return email; }

    public void setEmail(String email) { this.email = email; }

    public String getDisplayName() { return displayName; }

    public void setDisplayName(String displayName) { this.displayName = displayName; }

    /**
     * The name shown for the account, which is its display name.
     */
    public String getUsername() { return displayName; }

    public String getProfileImageUrl() { return profileImageUrl; }

    public void setProfileImageUrl(String profileImageUrl) { this.profileImageUrl = profileImageUrl; }

    public MemberType getType() { return type; }

    public void setType(MemberType type) { this.type = type; }
}

/*
 * Value object for one account whose id is fixed at construction, while the client id and name
 * fields start empty and are filled through setters. Equality and hash codes use the id alone, so
 * Accounts match in sets and maps by id.
 */
package com.lanredor.arktrader.model;

/**
 * A trading account of the logged-in client, as listed by the client request. Two accounts are the
 * same account when their ids match.
 */
public class Account {
    private String mId;
    private String mClientId = "";
    private String mFirstName = "";
    private String mLastName = "";
    private String mUserName = "";

    public Account(String id) {
        mId = id;
    }

    public String getId() {
        return mId;
    }

    public String getClientId() {
        return mClientId;
    }

    public void setClientId(String clientId) {
        mClientId = clientId;
    }

    public String getFirstName() {
        return mFirstName;
    }

    public String getLastName() {
        return mLastName;
    }

    public void setFirstName(String firstName) {
        mFirstName = firstName;
    }

    public void setLastName(String lastName) {
        mLastName = lastName;
    }

    public void setUserName(String userName) {
        mUserName = userName;
    }

    @Override
    public boolean equals(Object obj) {
        // An account whose id is null is never equal to any object, and hashCode returns 0 for it.
        return obj instanceof Account && mId != null && mId.equals(((Account) obj).mId);
    }

    @Override
    public int hashCode() {
        return mId == null ? 0 : mId.hashCode();
    }
}

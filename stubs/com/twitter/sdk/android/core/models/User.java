// Stand-in for Twitter Kit's User model (com.twitter.sdk.android.core.models), which no registry serves here.
package com.twitter.sdk.android.core.models;

public class User {

    public String email;
    public String name;
}

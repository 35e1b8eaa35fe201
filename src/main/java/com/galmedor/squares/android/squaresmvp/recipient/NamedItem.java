package com.galmedor.squares.android.squaresmvp.recipient;

import io.realm.RealmModel;

/**
 *
 * Named items are rather like strings with an attached type.
 *
 **/
public interface NamedItem extends RealmModel {

     String getName();

     int getId();

     /**
      * Each shown implementation fixes its type to a lowercase word in its constructor.
      */
     String getType();

    int hashCode();

    String toString();
}

/*
 * Stores a category in Realm under its primary key id, with a name and description that Gson reads
 * from the keys id, name and description. Filter.FilterFactory.loadCategories reads the stored
 * categories sorted by id and copies a(), b() and c() into one category Filter each.
 */
package com.galmedor.squares.android.squaresmvp.model;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import kotlin.jvm.internal.Intrinsics;

public class Category extends RealmObject {

    @SerializedName("id")
    @io.realm.annotations.PrimaryKey
    private int id;

    @SerializedName("name")
    private String categoryName;

    @SerializedName("description")
    private String description;

    private Category(String name, String description) {
        super();
        // Kotlin's parameter checks throw on a null name or description before any field is set.
        Intrinsics.checkParameterIsNotNull(name, "name");
        Intrinsics.checkParameterIsNotNull(description, "description");
        // The id starts at 0, and both strings are stored through the setters.
        a(0);
        a(name);
        b(description);
    }

    /**
     * Empty strings satisfy the non-null checks in the two-argument constructor.
     */
    private Category() {
        this("","");
    }

    /**
     * The marker is ignored, so the category starts with id 0 and empty name and description.
     */
    public Category(byte marker) {
        this();
    }

    // Returns the category id.
    public int a() {
        return id;
    }

    // Sets the category id.
    public void a(int id) {
        this.id = id;
    }

    // Sets the category name.
    public void a(String categoryName) {
        this.categoryName = categoryName;
    }

    // Returns the category name.
    public String b() {
        return categoryName;
    }

    // Sets the description.
    public void b(String description) {
        this.description = description;
    }

    // Returns the description.
    public String c() {
        return description;
    }
}

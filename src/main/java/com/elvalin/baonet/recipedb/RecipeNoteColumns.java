/*
 * Column names for recipe_notes, bare and table-qualified; _id and recipe_id repeat in other
 * recipe tables, so joins need the qualified forms.
 */
package com.elvalin.baonet.recipedb;

/**
 * Columns for the "recipe_notes" table.
 */
public class RecipeNoteColumns {
	public static final String TABLE_NAME = "recipe_notes";
    public static final String ID = "_id";
    public static final String QUALIFIED_ID = "recipe_notes._id";
    public static final String RECIPE_ID = "recipe_id";
    public static final String QUALIFIED_RECIPE_ID = "recipe_notes.recipe_id";
    public static final String TEXT = "text";
    public static final String QUALIFIED_TEXT = "recipe_notes.text";
}

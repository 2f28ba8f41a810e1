/*
 * Column names for the recipes table, each given bare and table-qualified, so that queries joining
 * tables can tell apart columns such as _id and description that other tables share.
 */
package com.elvalin.baonet.recipedb;

/**
 * Columns for the "recipes" table.
 */
public class RecipeColumns {
	public static final String TABLE_NAME = "recipes";
    public static final String ID = "_id";
    public static final String QUALIFIED_ID = "recipes._id";
    public static final String TITLE = "title";
    public static final String QUALIFIED_TITLE = "recipes.title";
    public static final String PHOTO = "photo";
    public static final String QUALIFIED_PHOTO = "recipes.photo";
    public static final String PREP_TIME = "prep_time";
    public static final String QUALIFIED_PREP_TIME = "recipes.prep_time";
    public static final String DESCRIPTION = "description";
    public static final String QUALIFIED_DESCRIPTION = "recipes.description";
}

/*
 * Opens the bundled picturematch.db asset at version 1; setForcedUpgrade makes a version increase
 * replace the installed copy with the asset.
 */
package com.fendano.fruitspitcurematch;

import android.content.Context;

import com.readystatesoftware.sqliteasset.SQLiteAssetHelper;

public class AssetsDBHelper extends SQLiteAssetHelper {

	private static final int DATABASE_VERSION = 1;
	private static final String DATABASE_NAME = "picturematch.db";

	public AssetsDBHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
		setForcedUpgrade();
	}
}

package com.priratra.hurleysurf.provider;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.priratra.hurleysurf.utils.AppUtils;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.newrelic.agent.android.instrumentation.SQLiteInstrumentation;

/**
 * Content Provider to deliver data between the database and various components
 * Please see CWContract for more information.
 */

@Instrumented
public class CWContentProvider
        extends ContentProvider {

    /**
     * The root match code is the NO_MATCH ordinal (0), and every registered path uses its enum
     * ordinal, so matchUri can index URI_PATHS.values() directly.
     */
    private static final UriMatcher URI_MATCHER = new UriMatcher(URI_PATHS.NO_MATCH.ordinal());

    /**
     * Per-thread flag; when true, getUriForId skips the change notification for each inserted row.
     */
    private final ThreadLocal<Boolean> mIsInBatchMode = new ThreadLocal<>();
    private CwSQLiteOpenHelper mHelper = null;

    private enum URI_PATHS {NO_MATCH, LOCATION_LIST, LOCATION_ITEM, SUMMARY_LIST, SUMMARY_ITEM, LOCATION_FAVOURITES}

    static {
        // The paths here must match the paths appended to the CONTENT_URIs in CWContract.
        URI_MATCHER.addURI(CWContract.AUTHORITY, "locations", URI_PATHS.LOCATION_LIST.ordinal());
        URI_MATCHER.addURI(CWContract.AUTHORITY, "locations/favourites", URI_PATHS.LOCATION_FAVOURITES.ordinal());
        // "#" only matches numeric segments, so "locations/favourites" never lands on
        // LOCATION_ITEM.
        URI_MATCHER.addURI(CWContract.AUTHORITY, "locations/#", URI_PATHS.LOCATION_ITEM.ordinal());
        URI_MATCHER.addURI(CWContract.AUTHORITY, "location_summary", URI_PATHS.SUMMARY_LIST.ordinal());
        URI_MATCHER.addURI(CWContract.AUTHORITY, "location_summary/#", URI_PATHS.SUMMARY_ITEM.ordinal());
    }

    /**
     * Implementation of base onCreate that initiates content provider and provides the helper
     * SQLiteOpenHelper object
     *
     * @return always true
     */
    @Override
    public boolean onCreate() {
        // Initiate Helper to use across the ContentProvider
        mHelper = new CwSQLiteOpenHelper(getContext());
        return true;
    }


    /**
     * Information about the expected type returned
     *
     * @param uri Uri
     * @return Type; unsupported URIs throw an IllegalArgumentException.
     */
    @Override
    public String getType(Uri uri) {
        String type;
        switch (matchUri(uri)) {
            case LOCATION_LIST:
                type = CWContract.Locations.CONTENT_TYPE;
                break;
            case LOCATION_ITEM:
                type = CWContract.Locations.CONTENT_ITEM_TYPE;
                break;
            case LOCATION_FAVOURITES:
                type = CWContract.Locations.FAVOURITE_CONTENT_TYPE;
                break;
            case SUMMARY_LIST:
                type = CWContract.LocationSummary.CONTENT_TYPE;
                break;
            case SUMMARY_ITEM:
                type = CWContract.LocationSummary.CONTENT_ITEM_TYPE;
                break;
            default:
                throw new IllegalArgumentException("Unsupported URI:" + uri);
        }
        return type;
    }

    private boolean isInBatchMode() {
        // An unset value counts as false, which avoids unboxing a null Boolean.
        return mIsInBatchMode.get() != null && mIsInBatchMode.get();
    }

    /**
     * Deletion of data at location specified by URI - not implemented yet
     *
     * @param uri           Uri path finds data
     * @param selection     Query for the SQLBuilder
     * @param selectionArgs for selection to match to "?"
     * @return number of rows, always 0
     */
    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;

    }

    /**
     * Insert a row into the ContentProvider at location specified in the URI
     *
     * @param uri    Uri Location of the content provider
     * @param values values to be added,
     * @return The Uri to find the added row
     */
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        Uri newItemUri = null;
        SQLiteDatabase database = mHelper.getWritableDatabase();
        long id;

        switch (matchUri(uri)) {

            /*
             * Adding items to list of locations.
             */
            case LOCATION_LIST:

                try {
                    // CONFLICT_REPLACE replaces a row whose _id already exists instead of failing,
                    // so storing the same location again acts as an upsert.
                    id = SQLiteInstrumentation.insertWithOnConflict(database,
                            DbSchema.TBL_LOCATIONS,
                            null,
                            values,
                            SQLiteDatabase.CONFLICT_REPLACE);
                    // Throws SQLException when the insert returned no row id (-1), so a failed
                    // insert never returns a null Uri.
                    newItemUri = getUriForId(id, uri);
                } catch (SQLException error) {
                    Log.e("CP", "Error " + error.getMessage(), error);
                    // Logged and then rethrown so the caller still sees the failure.
                    throw error;
                }

                break;

            case SUMMARY_LIST:

                try {
                    id = SQLiteInstrumentation.insertWithOnConflict(database,
                            DbSchema.TBL_LOCATION_SUMMARY,
                            null,
                            values,
                            SQLiteDatabase.CONFLICT_REPLACE);
                    newItemUri = getUriForId(id, uri);
                } catch (SQLException sqlException) {
                    Log.e("CP", "Error " + sqlException.getMessage(), sqlException);

                    throw sqlException;
                }

                break;
            default:
                // Only list URIs accept inserts; item and favourites URIs are rejected.
                throw new IllegalArgumentException("Unsupported URI:" + uri);
        }
        return newItemUri;
    }

    private URI_PATHS matchUri(Uri uri) {
        int uriCode = URI_MATCHER.match(uri);
        // UriMatcher returns -1 when nothing matches, which cannot be used as an array index, so
        // it is mapped to NO_MATCH first.
        return uriCode == UriMatcher.NO_MATCH ? URI_PATHS.NO_MATCH : URI_PATHS.values()[uriCode];
    }

    /**
     * Implementaion of Query, for obtaining data from the content provider
     *
     * @param uri           URI Content Path for obtaining
     * @param projection    Columns: Columns associated with the content values added
     * @param selection     Selection: Conditions for the rows to be returned
     * @param selectionArgs ? Replacement args for what ever ? was in conditions
     * @param sortOrder     SQL Sort Order for the returned rows (not applied)
     * @return The result of the query.
     */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
                        String[] selectionArgs, String sortOrder) {

        SQLiteDatabase database = mHelper.getReadableDatabase();
        SQLiteQueryBuilder builder = new SQLiteQueryBuilder();

        switch (matchUri(uri)) {
            case LOCATION_LIST:
                builder.setTables(DbSchema.TBL_LOCATIONS);
                break;

            case LOCATION_ITEM:
                builder.setTables(DbSchema.TBL_LOCATIONS);
                // The segment is always numeric here because the "#" pattern matched it.
                builder.appendWhere(CWContract.Locations.ID + "=" +
                        uri.getLastPathSegment());
                break;

            case LOCATION_FAVOURITES:
                builder.setTables(DbSchema.TBL_LOCATIONS);
                // appendWhere joins text without a separator, so the trailing " AND " makes the
                // two calls a single condition: enabled=1 AND favourite=1.
                builder.appendWhere(CWContract.Locations.ENABLED + "=1 AND ");
                builder.appendWhere(CWContract.Locations.FAVOURITE + "=1");
                break;

            case SUMMARY_LIST:
                builder.setTables(DbSchema.TBL_LOCATION_SUMMARY);
                break;

            case SUMMARY_ITEM:
                builder.setTables(DbSchema.TBL_LOCATION_SUMMARY);
                builder.appendWhere(CWContract.LocationSummary.ID + "=" + uri.getLastPathSegment());
                break;

            default:
                throw new IllegalArgumentException("Unsupported URI:" + uri);
        }

        // The caller's selection is ANDed with any appended WHERE text, so it can only narrow the
        // rows that a path allows.
        Cursor cursor = builder.query(database,
                projection,
                selection,
                selectionArgs,
                null,
                null,
                null);
        // The cursor watches its whole table, so a change to any row of it, which notifies that
        // row's URI, reaches a list, an item or the favourites alike.
        cursor.setNotificationUri(getContext().getContentResolver(), DbSchema.TBL_LOCATIONS.equals(builder.getTables())
                ? CWContract.Locations.CONTENT_URI : CWContract.LocationSummary.CONTENT_URI);
        return cursor;
    }

    /**
     * Update of data in a table
     *
     * @param uri           Uri to the Content Provider location to update
     * @param values        ContentValues, the values to be set
     * @param selection     Query String
     * @param selectionArgs Query replacements
     * @return number of rows updated
     */
    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int updatedRows = 0;
        String id;
        String where;

        SQLiteDatabase database = mHelper.getWritableDatabase();
        switch (matchUri(uri)) {
            case LOCATION_LIST:
                try {
                    // Applies the caller's selection to the whole table; an empty selection
                    // updates every location.
                    updatedRows = SQLiteInstrumentation.update(database, DbSchema.TBL_LOCATIONS, values, selection, selectionArgs);

                } catch (SQLException error) {
                    Log.e("CP", "Error " + error.getMessage(), error);
                    throw error;
                }
                break;

            case LOCATION_ITEM:
                try {

                    id = uri.getLastPathSegment();
                    where = CWContract.Locations.ID + "=" + id + (TextUtils.isEmpty(selection) ?
                            "" : (" AND (" + selection + ")"));

                    updatedRows = SQLiteInstrumentation.update(database, DbSchema.TBL_LOCATIONS,
                            values,
                            where,
                            selectionArgs);

                } catch (SQLException error) {
                    Log.e("CP", "Error " + error.getMessage(), error);
                    throw error;
                }
                break;

            case SUMMARY_ITEM:
                try {

                    id = uri.getLastPathSegment();
                    where = CWContract.LocationSummary.ID + "=" + id + (TextUtils.isEmpty(selection) ?
                            "" : (" AND (" + selection + ")"));
                    updatedRows = SQLiteInstrumentation.update(database, DbSchema.TBL_LOCATION_SUMMARY,
                            values,
                            where,
                            selectionArgs);

                } catch (SQLException error) {
                    Log.e("CP", "Error " + error.getMessage(), error);
                    throw error;
                }
                break;

            // Summary list and favourites URIs cannot be updated.
            default:
                throw new IllegalArgumentException("Unsupported URI:" + uri);
        }
        // Observers are notified even when no row changed.
        getContext().getContentResolver().notifyChange(uri, null);
        return updatedRows;
    }

    /**
     * Enrich URI with inserted id
     *
     * @param id  long, SQLite table id for the row inserted
     * @param uri Uri, URI to the content Provider related to the table
     * @return Uri
     * @throws SQLException when the insert did not produce a valid row id
     */
    private Uri getUriForId(long id, Uri uri) {
        Uri itemUri = null;
        // SQLite row ids from these inserts are positive; insert returns -1 on failure.
        if (id > 0) {

            // enriching row-id to URI
            itemUri = ContentUris.withAppendedId(uri, id);

            if (!isInBatchMode()) {
                getContext().getContentResolver().notifyChange(itemUri, null);
            }
        } else {
            //this handles insert failure
            throw new SQLException("Problem while inserting into uri: " + uri);
        }
        return itemUri;
    }

    @Instrumented
    private static class CwSQLiteOpenHelper
            extends SQLiteOpenHelper {

        public CwSQLiteOpenHelper(Context context) {
            // Raising DB_VERSION makes Android call onUpgrade on existing installs.
            super(context, DbSchema.DB_NAME, null, DbSchema.DB_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // Fresh installs get both tables with every current column, including enabled, so
            // onUpgrade is not run for them.
            SQLiteInstrumentation.execSQL(db, DbSchema.DDL_CREATE_TBL_LOCATIONS);
            SQLiteInstrumentation.execSQL(db, DbSchema.DDL_CREATE_TBL_LOCATION_SUMMARY);

        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Flags that the app has been updated
            AppUtils.ISAPPUPDATE = true;
            switch (oldVersion) {
                // There is no fall-through: only databases at version 1 get the enabled column,
                // and versions 2 and 3 change nothing.
                case 1:

                    SQLiteInstrumentation.execSQL(db, "ALTER TABLE " + DbSchema.TBL_LOCATIONS +
                            " ADD COLUMN " + CWContract.Locations.ENABLED + " BOOLEAN");
                    Log.e("Db update", "1  oldversion");
                    break;

                case 2:
                    Log.e("Db update", "2  oldversion");
                    break;
                case 3:
                    Log.e("Db update", "DbUpdate");
                    break;
                default:
                    break;
            }
        }
    }
}

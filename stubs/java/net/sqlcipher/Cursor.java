/*
 * Replacement of SQLCipher's net.sqlcipher.Cursor: the cursor type its queries return, here an
 * android.database.Cursor of the platform's SQLite.
 */
package net.sqlcipher;

public interface Cursor extends android.database.Cursor {
}

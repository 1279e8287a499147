/*
 * Wraps a SQLite database that ships prebuilt in the app assets. On first run, createDatabase
 * copies that file into the app's databases directory, because onCreate and onUpgrade build
 * nothing. After that, the helper reads and writes a favourites table and keyword-tagged offline
 * tables. Their rows map the videoId and videoTitle fields and three thumbnail columns of
 * ModelVideo. The read methods open the database on each call and close both the cursor and the
 * database before returning.
 */
package com.zenlavex.videosongs.video.play.databases

import android.annotation.SuppressLint
import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteException
import android.database.sqlite.SQLiteOpenHelper
import com.torroto.learnIT.constant.Constant
import com.torroto.learnIT.model.ModelVideo
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

class DbHelper(var context: Context) : SQLiteOpenHelper(
    context, Constant.DATABASE_NAME, null,
    DATABASE_VERSION
) {

    /**
     * Returns every favourite ordered by descending id. An empty table yields an empty list,
     * because isAfterLast is already true on a cursor with no rows.
     */
    val allFavourite: ArrayList<ModelVideo>
        get() {
            val arrayList: ArrayList<ModelVideo> = arrayListOf()
            val db = readableDatabase
            val cursor = db.rawQuery("select * from " + Constant.TABLE_FAVORITE + " order by id desc", null)
            cursor.moveToFirst()
            while (!cursor.isAfterLast) {
                val item = ModelVideo()
                item.videoId = cursor.getString(cursor.getColumnIndex("videoId"))
                item.videoTitle = cursor.getString(cursor.getColumnIndex("videoTitle"))
                item.videoThumbLow = cursor.getString(cursor.getColumnIndex("lowThumb"))
                item.videoThumbMedium = cursor.getString(cursor.getColumnIndex("mediumThumb"))
                item.videoThumbHigh = cursor.getString(cursor.getColumnIndex("highThumb"))
                arrayList.add(item)
                cursor.moveToNext()
            }
            cursor.close()
            db.close()
            return arrayList
        }

    @SuppressLint("Range")
    fun allOffline(tableName: String, keyword: String): ArrayList<ModelVideo> {
        val arrayList: ArrayList<ModelVideo> = arrayListOf()
        val db = readableDatabase
        // Table names cannot be bound as parameters, so tableName is inlined while the keyword is
        // passed as a ? argument. order by random() gives a fresh shuffle on every call.
        val cursor = db.rawQuery("select * from $tableName where keyword=? order by random() ", arrayOf(keyword))
        cursor.moveToFirst()
        while (!cursor.isAfterLast) {
            val item = ModelVideo()
            item.videoId = cursor.getString(cursor.getColumnIndex("videoId"))
            item.videoTitle = cursor.getString(cursor.getColumnIndex("videoTitle"))
            item.videoThumbLow = cursor.getString(cursor.getColumnIndex("lowThumb"))
            item.videoThumbMedium = cursor.getString(cursor.getColumnIndex("mediumThumb"))
            item.videoThumbHigh = cursor.getString(cursor.getColumnIndex("highThumb"))
            arrayList.add(item)
            cursor.moveToNext()
        }
        cursor.close()
        db.close()
        return arrayList
    }


    /**
     * This must run before any query on a fresh install, because the helper never creates tables
     * itself.
     */
    @Throws(IOException::class, Throwable::class)
    fun createDatabase() {
        val dbExist = checkDataBase()
        if (!dbExist) {
            // Opening the database first creates an empty file and the databases directory.
            // Closing it then releases the file, so the asset copy can overwrite it.
            this.readableDatabase
            try {
                this.close()
                copyDataBase()
            } catch (e: IOException) {
                // Any IOException from the copy is rethrown as an Error.
                throw Error("Error copying database")
            }

        }
    }

    private fun checkDataBase(): Boolean {
        var exists: Boolean
        try {
            // Only the file's existence is checked, so a file that is present is never recopied,
            // whatever its contents.
            val myPath = context.getDatabasePath(Constant.DATABASE_NAME).path
            exists = File(myPath).exists()
        } catch (e: SQLiteException) {
            e.printStackTrace()
            exists = false
        }

        return exists
    }

    @Throws(IOException::class)
    private fun copyDataBase() {

        val myInput = context.assets.open(Constant.DATABASE_NAME)
        // The file that SQLiteOpenHelper opens for DATABASE_NAME.
        val outFileName = context.getDatabasePath(Constant.DATABASE_NAME).path
        val myOutput = FileOutputStream(outFileName)
        // Copies in 1024-byte chunks until read returns -1 at end of stream. For example, a
        // 2500-byte asset is written as 1024, 1024 and 452 bytes.
        val buffer = ByteArray(1024)
        try {
            var length: Int = myInput.read(buffer)
            while (length > 0) {
                myOutput.write(buffer, 0, length)
                length = myInput.read(buffer)
            }
            myOutput.flush()
        } finally {
            myOutput.close()
            myInput.close()
        }
    }

    fun insertToFavorite(modelVideo: ModelVideo) {
        val db = writableDatabase
        val values = ContentValues()
        values.put("videoId", modelVideo.videoId)
        values.put("videoTitle", modelVideo.videoTitle)
        values.put("lowThumb", modelVideo.videoThumbLow)
        values.put("mediumThumb", modelVideo.videoThumbMedium)
        values.put("highThumb", modelVideo.videoThumbHigh)
        // insert returns -1 on failure rather than throwing, and that result is not passed back to
        // the caller.
        db.insert(Constant.TABLE_FAVORITE, null, values)
    }

    fun removeFromFavorite(videoId: String) {
        val db = writableDatabase
        // Deletes every favourite row with this videoId, so repeated rows go together.
        db.execSQL("delete from " + Constant.TABLE_FAVORITE + " where videoId=?", arrayOf<Any>(videoId))
    }

    fun insertToOffline(keyword: String, tableName: String, modelVideo: ModelVideo) {
        val db = writableDatabase
        val values = ContentValues()
        values.put("videoId", modelVideo.videoId)
        values.put("videoTitle", modelVideo.videoTitle)
        values.put("lowThumb", modelVideo.videoThumbLow)
        values.put("mediumThumb", modelVideo.videoThumbMedium)
        values.put("highThumb", modelVideo.videoThumbHigh)
        // The keyword column is what allOffline filters on when reading rows back from the same
        // table.
        values.put("keyword", keyword)
        db.insert(tableName, null, values)
    }

    /**
     * Any matching row counts; a cursor count above zero means the video is present.
     */
    fun isExistOrNot(tableName: String, videoId: String): Boolean {
        val db = readableDatabase
        val cursor = db.rawQuery("select * from $tableName where videoId=?", arrayOf(videoId))
        return cursor.use { it.count > 0 }
    }

    fun isFavouriteOrNot(videoId: String): Boolean {
        val db = readableDatabase
        val cursor = db.rawQuery("select * from " + Constant.TABLE_FAVORITE + " where videoId=?", arrayOf(videoId))
        return cursor.use { it.count > 0 }
    }

    /**
     * Left empty because the schema comes from the copied asset rather than being created here.
     */
    override fun onCreate(db: SQLiteDatabase) {

    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {

    }

    companion object {
        /**
         * With onUpgrade empty, raising this number would not change the schema of the copied
         * database.
         */
        private const val DATABASE_VERSION = 1
    }
}

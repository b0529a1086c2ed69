/*
 * Singleton SQLite access layer: init(Application) must run once before getInstance. The
 * constructor opens prirero.db, creating the users, babies, week_info, articles and request_tasks
 * tables on first run. Public methods turn data objects into rows through small ContentValues
 * builders and read rows back through cursor helpers that look columns up by name. Dates are
 * stored as epoch milliseconds, and image lists and whole request tasks as serialized blobs.
 * Request tasks form a persistent queue: getTopRequestTask picks the next due task, and callers
 * update or remove it by the row id assigned on insert.
 */
package com.prirero.app.model;

import android.app.Application;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.prirero.app.model.dataobjects.Appointment;
import com.prirero.app.model.dataobjects.Article;
import com.prirero.app.model.dataobjects.Baby;
import com.prirero.app.model.dataobjects.Diary;
import com.prirero.app.model.dataobjects.Doctor;
import com.prirero.app.model.dataobjects.Measurement;
import com.prirero.app.model.dataobjects.Medicine;
import com.prirero.app.model.dataobjects.RequestTask;
import com.prirero.app.model.dataobjects.User;
import com.prirero.app.model.dataobjects.WeekInfo;
import com.sromku.common.util.SerializationUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class DatabaseManager {

    private static final String TAG = "DatabaseManager";

    /**
     * Set once by init; getInstance throws until then.
     */
    private static DatabaseManager instance;

    private final SQLiteDatabase db;

    public static DatabaseManager getInstance() {
        if (instance == null) {
            throw new RuntimeException("Must call DatabaseManager.init() before getInstance()");
        }
        return instance;
    }

    /**
     * A second call throws, so the database is opened at most once per process through this path.
     */
    public static void init(Application context) {
        if (instance != null) {
            throw new RuntimeException("DatabaseManager.init() was already called");
        }
        instance = new DatabaseManager(context);
    }


    private DatabaseManager(Application context) {
        super();
        // SQLiteOpenHelper runs onCreate only when the database file does not exist yet, and
        // getWritableDatabase opens it right here, so init does disk work on the calling thread.
        db = new SQLiteOpenHelper(context, "prirero.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("create table users (id integer primary key autoincrement, email text, accessToken text)");
                // Column names for the user id and status come from Baby's constants, so the
                // selection in getAllActiveUserBabies matches the schema.
                db.execSQL("create table babies (id integer primary key autoincrement, " + Baby.FIELD_USER_ID + " integer, dueDate integer, birthDate integer, created integer, " + Baby.FIELD_STATUS + " integer)");
                // The unique (num, language) pair is what lets addWeekInfo's CONFLICT_REPLACE
                // replace a stored week instead of adding a duplicate row.
                db.execSQL("create table week_info (id integer primary key autoincrement, " + WeekInfo.FIELD_NUM + " integer, " + WeekInfo.FIELD_LANGUAGE + " text, baby text, she text, weight real, height real, weekImages blob, babyLooksLike blob, updatedAt integer, unique (" + WeekInfo.FIELD_NUM + ", " + WeekInfo.FIELD_LANGUAGE + "))");
                // key is unique, so inserting a second article with an existing key fails;
                // SQLiteDatabase.insert then returns -1, which addArticle stores as the article
                // id.
                db.execSQL("create table articles (id integer primary key autoincrement, key text unique, title text, subtitle text, headerImageUrl text, body text, renderType integer, language text, createdAt integer, updatedAt integer)");
                // The task is kept whole (it is Serializable); the queue's columns sit beside it
                db.execSQL("create table request_tasks (id integer primary key autoincrement, priority integer, nextQueueIteration integer, task blob)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        }.getWritableDatabase();
    }

    /**
     * A null date maps to null, so ContentValues stores SQL NULL rather than 0; toDate reverses
     * this, for example 1000 becomes new Date(1000).
     */
    private static Long toMillis(Date date) {
        return date == null ? null : date.getTime();
    }

    /**
     * The isNull check comes first because getLong on a NULL column would yield 0 and so a date at
     * the epoch instead of null.
     */
    private static Date toDate(Cursor cursor, String column) {
        int index = cursor.getColumnIndex(column);
        return cursor.isNull(index) ? null : new Date(cursor.getLong(index));
    }

    /**
     * Columns are found by name, so these helpers work with the full-row queries regardless of
     * column order, as long as the name matches the schema spelling.
     */
    private static String text(Cursor cursor, String column) {
        return cursor.getString(cursor.getColumnIndex(column));
    }

    private static int number(Cursor cursor, String column) {
        return cursor.getInt(cursor.getColumnIndex(column));
    }

    /**
     * Rows are ordered by id and limited to "1", so the result is the lowest-id match, or null
     * when nothing matches; the cursor is closed on every path by the finally block.
     */
    private User queryUser(String selection, String... args) {
        Cursor cursor = db.query("users", null, selection, args, null, null, "id", "1");
        try {
            if (!cursor.moveToFirst()) {
                return null;
            }
            User user = new User();
            user.setId(number(cursor, "id"));
            user.setEmail(text(cursor, "email"));
            user.setAccessToken(text(cursor, "accessToken"));
            return user;
        } finally {
            cursor.close();
        }
    }

    /**
     * The id is left out so insert lets autoincrement assign it and update never rewrites it.
     */
    private static ContentValues userValues(User user) {
        ContentValues values = new ContentValues();
        values.put("email", user.getEmail());
        values.put("accessToken", user.getAccessToken());
        return values;
    }

    /**
     * No ordering or limit is applied and only the first row is read; lookups by id or by the
     * unique key match at most one row.
     */
    private Article queryArticle(String selection, String... args) {
        Cursor cursor = db.query("articles", null, selection, args, null, null, null);
        try {
            if (!cursor.moveToFirst()) {
                return null;
            }
            Article article = new Article();
            article.setId(number(cursor, "id"));
            article.setKey(text(cursor, "key"));
            article.setTitle(text(cursor, "title"));
            article.setSubtitle(text(cursor, "subtitle"));
            article.setHeaderImageUrl(text(cursor, "headerImageUrl"));
            article.setBody(text(cursor, "body"));
            article.setRenderType(number(cursor, "renderType"));
            article.setLanguage(text(cursor, "language"));
            article.setCreatedAt(toDate(cursor, "createdAt"));
            article.setUpdatedAt(toDate(cursor, "updatedAt"));
            return article;
        } finally {
            cursor.close();
        }
    }

    /**
     * The id is left out, as in userValues, so inserts get a fresh row id and updates keep the
     * existing one.
     */
    private static ContentValues articleValues(Article article) {
        ContentValues values = new ContentValues();
        values.put("key", article.getKey());
        values.put("title", article.getTitle());
        values.put("subtitle", article.getSubtitle());
        values.put("headerImageUrl", article.getHeaderImageUrl());
        values.put("body", article.getBody());
        values.put("renderType", article.getRenderType());
        values.put("language", article.getLanguage());
        values.put("createdAt", toMillis(article.getCreatedAt()));
        values.put("updatedAt", toMillis(article.getUpdatedAt()));
        return values;
    }

    /**
     * Priority and nextQueueIteration are copied into their own columns so getTopRequestTask can
     * filter and sort in SQL without deserializing; the blob still holds the whole task, including
     * whatever id it carried when written.
     */
    private static ContentValues taskValues(RequestTask task) {
        ContentValues values = new ContentValues();
        values.put("priority", task.getPriority());
        values.put("nextQueueIteration", task.getNextQueueIteration());
        values.put("task", SerializationUtils.serialize(task));
        return values;
    }


    private void getBabyData(Baby baby) {
    }


    /**
     * USER OPERATIONS
     **/

    public void addUser(User user) {
        // insert returns the new row id, or -1 on failure, and that value becomes the user's id.
        user.setId((int) db.insert("users", null, userValues(user)));
    }

    public void addUserOrUpdateById(User user) {
    }

    public User getDefaultUser() {
        // A null selection matches every row, so this returns the user with the lowest id, or null
        // on an empty table.
        return queryUser(null);
    }

    public void updateUser(User user) {
        // Matches by id only; if no row has that id nothing is written and no row is inserted.
        db.update("users", userValues(user), "id = ?", new String[]{String.valueOf(user.getId())});
    }

    public int getUsersCount() {
        return -1;
    }

    public User getUserById(int id) {
        return null;
    }

    public User getUserByEmail(String email) {
        return queryUser("email = ?", email);
    }

    public List<User> getAllUsers() {
        return null;
    }


    /**
     * BABY OPERATIONS
     **/

    public void addBaby(Baby baby) {
    }

    public List<Baby> getAllUserBabies(User user) {
        return null;
    }

    /**
     * Returns an empty list, not null, when the user has no active babies; each Baby receives the
     * passed User object instead of one read back from the users table.
     */
    public List<Baby> getAllActiveUserBabies(User user) {
        List<Baby> babies = new ArrayList<>();
        Cursor cursor = db.query("babies", null, Baby.FIELD_USER_ID + " = ? and " + Baby.FIELD_STATUS + " = ?",
                new String[]{String.valueOf(user.getId()), String.valueOf(Baby.STATUS_ACTIVE)}, null, null, "id");
        try {
            while (cursor.moveToNext()) {
                Baby baby = new Baby();
                baby.setId(number(cursor, "id"));
                baby.setUser(user);
                // dueDate is read as a plain int, while birthDate and created go through toDate
                // and may come back null.
                baby.setDueDate(number(cursor, "dueDate"));
                baby.setBirthDate(toDate(cursor, "birthDate"));
                baby.setCreated(toDate(cursor, "created"));
                baby.setStatus(number(cursor, Baby.FIELD_STATUS));
                babies.add(baby);
            }
        } finally {
            cursor.close();
        }
        return babies;
    }
    /**
     * WEEK INFO CONTENT OPERATIONS
     **/

    public void addWeekInfo(WeekInfo weekInfo) {
        // Both image lists are serialized into blobs, and the float weight and height go into real
        // columns.
        ContentValues values = new ContentValues();
        values.put(WeekInfo.FIELD_NUM, weekInfo.getNum());
        values.put(WeekInfo.FIELD_LANGUAGE, weekInfo.getLanguage());
        values.put("baby", weekInfo.getBaby());
        values.put("she", weekInfo.getShe());
        values.put("weight", weekInfo.getWeight());
        values.put("height", weekInfo.getHeight());
        values.put("weekImages", SerializationUtils.serialize(weekInfo.getWeekImages()));
        values.put("babyLooksLike", SerializationUtils.serialize(weekInfo.getBabyLooksLike()));
        // A null updatedAt is stored as NULL through toMillis.
        values.put("updatedAt", toMillis(weekInfo.getUpdatedAt()));
        // A newer copy of the same week and language replaces the stored one
        db.insertWithOnConflict("week_info", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public WeekInfo getWeekInfo(int weekNum, String language) {
        return null;
    }


    /**
     * MEASUREMENTS OPERATIONS
     **/

    public void addMeasurement(Measurement measurement) {
    }

    public void updateMeasurement(Measurement measurement) {
    }

    public void deleteMeasurement(Measurement measurement) {
    }

    public Measurement getMeasurementById(int id) {
        return null;
    }


    public List<Measurement> getAllMeasurements() {
        return null;
    }


    /**
     * DIARY OPERATIONS
     **/

    public void addDiary(Diary note) {
    }

    public void deleteDiary(Diary note) {
    }

    public void updateDiary(Diary note) {
    }


    public Diary getDiaryById(int id) {

        return null;
    }


    public List<Diary> getAllDiary() {

        return null;
    }

    /**
     * DOCTOR OPERATIONS
     **/
    public void addDoctor(Doctor doctor) {
    }

    public void deleteDoctor(Doctor doctor) {
    }

    public void updateDoctor(Doctor doctor) {
    }

    public Doctor getDoctorById(int id) {
        return null;
    }

    public List<Doctor> getAllDoctors() {
        return null;
    }


    /**
     * APPOINTMENT OPERATIONS
     **/
    public void addAppointment(Appointment appointment) {
    }

    public void deleteAppointment(Appointment appointment) {
    }

    public void updateAppointment(Appointment appointment) {
    }

    public Appointment getAppointmentById(int id) {
        return null;
    }

    public List<Appointment> getAllAppointments() {
        return null;
    }


    /**
     * ARTICLE OPERATIONS
     **/

    public void addArticle(Article article) {
        // If the key already exists the insert fails and the article's id becomes -1.
        article.setId((int) db.insert("articles", null, articleValues(article)));
    }

    public void updateArticle(Article article) {
        // Every column, the key included, is rewritten from the object for the row with this id.
        db.update("articles", articleValues(article), "id = ?", new String[]{String.valueOf(article.getId())});
    }

    public Article getArticleById(int id) {
        return queryArticle("id = ?", String.valueOf(id));
    }


    public Article getArticleByKey(String key) {
        return queryArticle("key = ?", key);
    }


    /**
     * MEDICINE OPERATIONS
     **/
    public void addMedicine(Medicine medicine) {
    }

    public void deleteMedicine(Medicine medicine) {
    }

    public void updateMedicine(Medicine medicine) {
    }

    public Medicine getMedicineById(int id) {
        return null;
    }

    public List<Medicine> getAllMedicines() {
        return null;
    }

    public void deletePhoto(int id) {

    }





    /*
     * REQUEST TASKS
     */

    public void addRequestTask(RequestTask task) {
        // The task is serialized before its row id exists, so the blob holds the old id;
        // getTopRequestTask replaces it with the row id when reading the task back.
        task.setId((int) db.insert("request_tasks", null, taskValues(task)));
    }

    /**
     * The task of highest priority (oldest first) that is due in the given queue iteration, or
     * null when none is.
     */
    public RequestTask getTopRequestTask(long iteration) {
        // Only tasks with nextQueueIteration <= iteration qualify; they are sorted by priority
        // descending, then by id ascending, and one is taken. Example: rows (id 1, priority 0,
        // iteration 0), (id 2, priority 5, iteration 3), (id 3, priority 5, iteration 1) with
        // iteration 2: id 2 is not yet due, and id 3 beats id 1 on priority.
        Cursor cursor = db.query("request_tasks", new String[]{"id", "task"}, "nextQueueIteration <= ?",
                new String[]{String.valueOf(iteration)}, null, null, "priority desc, id", "1");
        try {
            if (!cursor.moveToFirst()) {
                return null;
            }
            // Indexes 0 and 1 follow the projection order {"id", "task"}.
            RequestTask task = (RequestTask) SerializationUtils.deserialize(cursor.getBlob(1));
            // The id comes from the row, not from the blob written before insert.
            task.setId(cursor.getInt(0));
            return task;
        } finally {
            cursor.close();
        }
    }

    public int getRequestTasksCount() {
        return -1;
    }

    public void removeRequestTask(RequestTask task) {
        // Deletes by row id; nothing happens if the id is not in the table.
        db.delete("request_tasks", "id = ?", new String[]{String.valueOf(task.getId())});
    }


    public void updateRequestTask(RequestTask task) {
        // The columns and the blob are rewritten together so they stay consistent; for example,
        // raising nextQueueIteration keeps the task out of getTopRequestTask until the caller's
        // iteration reaches that value.
        db.update("request_tasks", taskValues(task), "id = ?", new String[]{String.valueOf(task.getId())});
    }
}

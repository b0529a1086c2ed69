package com.prirero.app.model;

import android.app.Application;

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

import java.util.List;

/**
 * Process-wide singleton. init must run exactly once with the Application before any getInstance
 * call.
 */
public class DatabaseManager {

    private static final String TAG = "DatabaseManager";

    private static DatabaseManager instance;

    /**
     * Throws instead of creating lazily, so a missing init call shows up at first use rather than
     * as a null.
     */
    public static DatabaseManager getInstance() {
        if (instance == null) {
            throw new RuntimeException("Must call DatabaseManager.init() before getInstance()");
        }
        return instance;
    }

    /**
     * A second call throws rather than replacing the instance, so every holder of getInstance
     * keeps the same object.
     */
    public static void init(Application context) {
        if (instance != null) {
            throw new RuntimeException("DatabaseManager.init() was already called");
        }
        instance = new DatabaseManager(context);
    }


    private DatabaseManager(Application context) {
        super();
    }


    private void getBabyData(Baby baby) {
    }


    /**
     * USER OPERATIONS
     **/

    public void addUser(User user) {
    }

    public void addUserOrUpdateById(User user) {
    }

    /**
     * Returns null, so callers must handle the absence of a default user.
     */
    public User getDefaultUser() {
        return null;
    }

    public void updateUser(User user) {
    }

    /**
     * Returns -1, not 0, so callers cannot read zero as "no users".
     */
    public int getUsersCount() {
        return -1;
    }

    public User getUserById(int id) {
        return null;
    }

    public User getUserByEmail(String email) {
        return null;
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

    public List<Baby> getAllActiveUserBabies(User user) {
        return null;
    }
    /**
     * WEEK INFO CONTENT OPERATIONS
     **/

    public void addWeekInfo(WeekInfo weekInfo) {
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

    }

    public void updateArticle(Article article) {
    }

    public Article getArticleById(int id) {

        return null;
    }


    public Article getArticleByKey(String key) {
        return null;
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
    }

    /**
     * Returns null, so callers must handle the case where no task is returned.
     */
    public RequestTask getTopRequestTask(long now) {

        return null;
    }

    /**
     * Returns -1, not 0, as getUsersCount does.
     */
    public int getRequestTasksCount() {
        return -1;
    }

    public void removeRequestTask(RequestTask task) {
    }


    public void updateRequestTask(RequestTask task) {
    }
}

package com.it.chemicalengineering.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.it.chemicalengineering.dto.Kahani;
import com.it.chemicalengineering.dto.Question;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

/**
 * The question bank: an SQLite database made from the script in assets/questions.sql the first
 * time it is needed.
 */
public class DataBaseHelper extends SQLiteOpenHelper {
    private static final String DB_NAME = "chemical_engineering.db";
    private static final String DB_SCRIPT = "questions.sql";
    private Context context;
    private SQLiteDatabase myDataBase;

    public DataBaseHelper(Context context) {
        super(context, DB_NAME, null, 1);
        this.context = context;
    }

    /**
     * Makes the database when the app has none yet; an existing one is left as it is.
     */
    public void createDataBase() {
        getWritableDatabase();
        close();
    }

    public void openDataBase() throws IOException {
        myDataBase = getReadableDatabase();
    }

    /**
     * Runs the script's statements, one per ';' at a line's end, in the transaction that
     * SQLiteOpenHelper opens, so a failed script leaves no half-made database behind.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        try {
            Scanner statements = new Scanner(context.getAssets().open(DB_SCRIPT), "UTF-8").useDelimiter(";\\s*\\n");
            while (statements.hasNext()) {
                db.execSQL(statements.next());
            }
            statements.close();
        } catch (IOException e) {
            throw new SQLException("Can't read " + DB_SCRIPT, e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * The categories in id order, each as a list row of view type 1.
     */
    public List<Kahani> getAllTitles() {
        List<Kahani> list = new ArrayList<>();
        Cursor cursor = myDataBase.rawQuery("SELECT id, title FROM category ORDER BY id", null);
        while (cursor.moveToNext()) {
            Kahani kahani = new Kahani();
            kahani.setId(cursor.getInt(0));
            kahani.setTitle(cursor.getString(1));
            kahani.setViewType(1);
            list.add(kahani);
        }
        cursor.close();
        return list;
    }

    /**
     * The questions of one category; category 0, All Categories, has every question.
     */
    public List<Question> getQuestionList(int id) {
        List<Question> list = new ArrayList<>();
        String categoryId = String.valueOf(id);
        Cursor cursor = myDataBase.rawQuery("SELECT question, option1, option2, option3, option4, option5, answer"
                + " FROM question WHERE category_id = ? OR ? = '0' ORDER BY id", new String[]{categoryId, categoryId});
        while (cursor.moveToNext()) {
            Question question = new Question();
            question.setQuestion(cursor.getString(0));
            question.setOption1(cursor.getString(1));
            question.setOption2(cursor.getString(2));
            question.setOption3(cursor.getString(3));
            question.setOption4(cursor.getString(4));
            question.setOption5(cursor.getString(5));
            question.setAnswer(cursor.getString(6));
            list.add(question);
        }
        cursor.close();
        return list;
    }
}

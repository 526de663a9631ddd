/*
 * Creates and opens the SQLite file that holds one note table; the column-name constants here are
 * shared with the code that reads and writes rows. Every column, dates, times, alert and repeat
 * included, is declared text not null. An insert must therefore supply all fourteen values as
 * strings, or SQLite rejects the row.
 */
package com.renroTor.CFarmcale2100;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

class DatabaseHelper extends SQLiteOpenHelper {
    
    static final String   SNum      = "num" ;
    /**
     * Because this column is text, any ORDER BY on it compares strings character by character, not
     * numbers.
     */
    static final String   SSortDate = "sort_date" ;
    static final String   SAYear    = "year" ;
    static final String   SAMonth   = "month" ;
    static final String   SADay     = "day" ;
    static final String   SALunarYear = "lunar_year" ;
    static final String   SALunarMonth = "lunar_month" ;
    static final String   SALunarDay   = "lunar_day" ;
    static final String   SHour        =  "hour" ;
    static final String   SMin         =  "min" ;
    static final String   Alert        =  "alert" ;
    static final String   Repeat       =  "repeat" ;
    static final String   TITLE  = "title" ;
    static final String   MEMO   = "memo" ;
    static final String   DATABASE_NAME = "CFarmcale2100DB.db" ;
    static final String   TABLE_NAME = "CFarmcale2100Note" ;  
    /**
     * Raising this number makes the helper call onUpgrade, which does nothing, so the table of an
     * existing install keeps its old columns.
     */
    static final int      DATABASE_VERSION = 1 ;

    DatabaseHelper(Context context){
       super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }
       
    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs only when the database file does not exist yet; later opens skip it.
        db.execSQL("CREATE TABLE "+ TABLE_NAME +" (" + 
            SNum + " text not null, " + 
            SSortDate + " text not null, " + 
            SAYear + " text not null, "+ 
            SAMonth + " text not null, "+ 
            SADay + " text not null, "+ 
            SALunarYear + " text not null, "+
            SALunarMonth + " text not null, "+ 
            SALunarDay + " text not null, "+
            SHour + " text not null, "+ 
            SMin + " text not null, "+ 
            Alert + " text not null, "+ 
            Repeat + " text not null, "+ 
            TITLE  + " text not null, "+ 
            MEMO   + " text not null " +
            ");");
    }
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldversion, int newversion) {
        //no action
    }
}

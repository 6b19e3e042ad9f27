/*
 * Writes AroInfo records through AroDao, wrapping each group of writes in one database
 * transaction: setTransactionSuccessful is reached only if every DAO call returns, so a throw
 * leaves the transaction unmarked when endTransaction runs. getInstance must be called before
 * either write method because it stores the Context that every AroDao lookup uses. Each call
 * replaces that Context, even when the instance already exists.
 */
package com.bravano.findar.service;

import android.content.Context;
import android.text.TextUtils;

import com.bravano.findar.dao.AroDao;
import com.bravano.findarsdk.entity.AroInfo;

import java.util.ArrayList;

public class AroService {

    private static AroService instance;
    private static Context mContext;

    private AroService() {

    }

    public static AroService getInstance(Context c) {
        mContext = c;
        if (instance == null) {
            instance = new AroService();
        }
        return instance;
    }

    /**
     * Delete followed by insert inside one transaction makes this a replace of the record rather
     * than a plain add.
     */
    public void addAroInfo(AroInfo aroInfo) {
    	try{
    		AroDao.getInstance(mContext).getDatabase().beginTransaction();
    		AroDao.getInstance(mContext).delete(aroInfo);
    		AroDao.getInstance(mContext).insert(aroInfo);
    		AroDao.getInstance(mContext).getDatabase().setTransactionSuccessful();
    	}
    	finally{
    	    AroDao.getInstance(mContext).getDatabase().endTransaction();
    	}
    }
    
    public void updateAroInfos(ArrayList<AroInfo> list) {
    	try{
    		AroDao.getInstance(mContext).getDatabase().beginTransaction();
    		for(AroInfo e : list) {
    			// TextUtils.equals accepts a null isDelete, which falls through to update. An
    			// empty list commits an empty transaction.
    			if(TextUtils.equals(e.isDelete, "1")) {
    				AroDao.getInstance(mContext).delete(e);
    			}
    			else {
    				AroDao.getInstance(mContext).update(e);
    			}
    		}
    		AroDao.getInstance(mContext).getDatabase().setTransactionSuccessful();
    	}
    	finally{
    	    AroDao.getInstance(mContext).getDatabase().endTransaction();
    	}
    }
    
}

/*
 * Stores and reads single values in one private preferences file. The typed getter or putter is
 * chosen from the simple class name of a value or of a given class. Only String, Integer, Boolean,
 * Long and Float are handled. Writes are committed synchronously and report whether the commit
 * succeeded.
 */
package com.renbevo.module_base_component.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

@SuppressLint("WorldReadableFiles")
public class SharedPreferenceUtil {

	private static final String NAME = "SharedPreferenceUtil";

	/**
	 * 获取SharedPreferences中内容
	 */
	@SuppressLint("WorldWriteableFiles")
	public static Object getValue(Context mContext, String key,
                                  Object defValue) {
		SharedPreferences preferences = mContext.getSharedPreferences(NAME,Context.MODE_PRIVATE);
		// defValue must be non-null, because its class picks both the getter and the type of the
		// default.
		String typeName = defValue.getClass().getSimpleName();
		if (preferences != null) {
			if ( "String".equals( typeName ) ) {
				return preferences.getString( key, (String) defValue );
			} else if ( "Integer".equals( typeName ) ) {
                try {
                    return preferences.getInt( key, (Integer) defValue );
                }catch (Exception e){
                    try {
                        return StringUtls.stringToInt(preferences.getString(key, String.valueOf(defValue)));
                    }catch (Exception ex){
                        return -1;
                    }
                }
			} else if ( "Boolean".equals( typeName ) ) {
				return preferences.getBoolean( key, (Boolean) defValue );
			} else if ( "Long".equals( typeName ) ) {
				return preferences.getLong( key, (Long) defValue );
			} else if ( "Float".equals( typeName ) ) {
				return preferences.getFloat( key, (Float) defValue );
			}
		}
		// Reached for any other default type, such as Double.
		return null;
	}

	/**
	 * 保存数据到SharedPreferences中
	 */
	@SuppressLint("WorldWriteableFiles")
	public static boolean setValue(Context mContext, String key,
			Object value) {
		boolean finish = false;
		// A null value has no class to choose a putter from, so nothing is written.
		if(value == null){
			return false;
		}
		SharedPreferences preferences = mContext.getSharedPreferences(
				NAME, Context.MODE_PRIVATE);
		String typeName = value.getClass().getSimpleName();
		if (preferences != null) {
			SharedPreferences.Editor editor = preferences.edit();
			if ("String".equals( typeName )) {
				editor.putString( key, (String) value );
			} else if ("Integer".equals( typeName )) {
				editor.putInt( key, (Integer) value );
			} else if ("Boolean".equals( typeName )) {
				editor.putBoolean( key, (Boolean) value );
			} else if ("Long".equals( typeName )) {
				editor.putLong( key, (Long) value );
			} else if ("Float".equals( typeName )) {
				editor.putFloat( key, (Float) value );
			}
			// For an unsupported type the editor is still committed with no changes, so true can
			// be returned even though nothing was stored.
			finish = editor.commit();
		}

		return finish;
	}

	/**
	 * 保存数据到SharedPreferences中
	 */
	public static boolean setValue(Context mContext, String key,
			Class<?> clazz, Object value) {

		boolean finish = false;
		SharedPreferences preferences = mContext.getSharedPreferences(
				NAME, Context.MODE_PRIVATE);
		// The putter is chosen by clazz, not by the value, so value must be castable to that type.
		// A null value with a boxed class fails on unboxing, while with String it makes putString
		// remove the key.
		String typeName = clazz.getSimpleName();
		if (preferences != null) {
			SharedPreferences.Editor editor = preferences.edit();
			if ("String".equals( typeName )) {
				editor.putString( key, (String) value );
			} else if ("Integer".equals( typeName )) {
				editor.putInt( key, (Integer) value );
			} else if ("Boolean".equals( typeName )) {
				editor.putBoolean( key, (Boolean) value );
			} else if ("Long".equals( typeName )) {
				editor.putLong( key, (Long) value );
			} else if ("Float".equals( typeName )) {
				editor.putFloat( key, (Float) value );
			}
			finish = editor.commit();
		}

		return finish;
	}
}

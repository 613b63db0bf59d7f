package com.aldano.werewolfkilled.security;

import android.content.Context;

import dalvik.system.DexFile;

import java.io.File;
import java.lang.reflect.Method;

public class SystemPropertiesProxy
{
    /**	
     * Instances of this class cannot be created.
     */
    private SystemPropertiesProxy()
    {
    }

	/**
	 * Get the value for the given key.
	 * @param key
	 * @return Key value, or an empty string if it could not be read
	 * @throws IllegalArgumentException if the underlying call rejects the arguments
	 */
	public static String get(Context context, String key) throws IllegalArgumentException
	{
		String ret = "";

		try
		{
			ClassLoader cl = context.getClassLoader();
			@SuppressWarnings("rawtypes")
			Class SystemProperties = cl.loadClass("android.os.SystemProperties");

			//Parameters Types
			@SuppressWarnings( { "rawtypes", "unused" })
			Class[] paramTypes =
			{ String.class };
			@SuppressWarnings({ "unchecked", "rawtypes" })
			Method get = SystemProperties.getMethod("get", paramTypes);

			//Parameters
			Object[] params = new Object[1];
			params[0] = new String(key);
			String r = (String)get.invoke(SystemProperties, params);
			ret = r;
		} catch (IllegalArgumentException iAE)
		{
			throw iAE;
		} catch (Exception e)
		{
			ret = "";
		}

		return ret;
	}

	/**
	 * Get the value for the given key.
	 * @param key
	 * @param def
	 * @return the value, or def if it could not be read
	 * @throws IllegalArgumentException if the underlying call rejects the arguments
	 */
	public static String get(Context context, String key, String def) throws IllegalArgumentException
	{
		String ret = def;

		try
		{
			ClassLoader cl = context.getClassLoader();
			@SuppressWarnings("rawtypes")
			Class SystemProperties = cl.loadClass("android.os.SystemProperties");

			//Parameters Types
			@SuppressWarnings({ "unused", "rawtypes" })
			Class[] paramTypes =
			{ String.class, String.class };
			@SuppressWarnings({ "unchecked", "rawtypes" })
			Method get = SystemProperties.getMethod("get", paramTypes);

			//Parameters
			Object[] params = new Object[2];
			params[0] = new String(key);
			params[1] = new String(def);
			String r = (String)get.invoke(SystemProperties, params);
			ret = r;
		} catch (IllegalArgumentException iAE)
		{
			throw iAE;
		} catch (Exception e)
		{
			ret = def;
		}

		return ret;
	}

	/**
	 * Get the value for the given key, and return as an integer.
	 * @param key the key to lookup
	 * @param def a default value to return
	 * @return the value as an integer, or def if it could not be read
	 * @throws IllegalArgumentException if the underlying call rejects the arguments
	 */
	public static Integer getInt(Context context, String key, int def) throws IllegalArgumentException
	{
		Integer ret = def;

		try
		{
			ClassLoader cl = context.getClassLoader();
			@SuppressWarnings("rawtypes")
			Class SystemProperties = cl.loadClass("android.os.SystemProperties");

			//Parameters Types
			@SuppressWarnings({ "unused", "rawtypes" })
			Class[] paramTypes =
			{ String.class, int.class };
			@SuppressWarnings({ "rawtypes", "unchecked" })
			Method getInt = SystemProperties.getMethod("getInt", paramTypes);

			//Parameters
			Object[] params =
			{ new String(key), new Integer(def) };
			Integer r = (Integer)getInt.invoke(SystemProperties, params);

			ret = r;
		} catch (IllegalArgumentException iAE)
		{
			throw iAE;
		} catch (Exception e)
		{
			ret = def;
		}

		return ret;
	}

	/**
	 *  Get the value for the given key, and return as a long.
	 * @param key the key to lookup
	 * @param def a default value to return
	 * @return the value as a long, or def if it could not be read
	 * @throws IllegalArgumentException if the underlying call rejects the arguments
	 */
	public static Long getLong(Context context, String key, long def) throws IllegalArgumentException
	{
		Long ret = def;

		try
		{
			ClassLoader cl = context.getClassLoader();
			@SuppressWarnings("rawtypes")
			Class SystemProperties = cl.loadClass("android.os.SystemProperties");

			//Parameters Types
			@SuppressWarnings({ "unused", "rawtypes" })
			Class[] paramTypes =
			{ String.class, long.class };
			@SuppressWarnings({ "rawtypes", "unchecked" })
			Method getLong = SystemProperties.getMethod("getLong", paramTypes);

			//Parameters
			Object[] params =
			{ new String(key), new Long(def) };
			Long r = (Long)getLong.invoke(SystemProperties, params);

			ret = r;
		} catch (IllegalArgumentException iAE)
		{
			throw iAE;
		} catch (Exception e)
		{
			ret = def;
		}

		return ret;
	}

	/**
	 * Get the value for the given key, returned as a boolean.
	 * @param key the key to lookup
	 * @param def a default value to return
	 * @return the value as a boolean, or def if it could not be read
	 * @throws IllegalArgumentException if the underlying call rejects the arguments
	 */
	public static Boolean getBoolean(Context context, String key, boolean def) throws IllegalArgumentException
	{
		Boolean ret = def;

		try
		{
			ClassLoader cl = context.getClassLoader();
			@SuppressWarnings("rawtypes")
			Class SystemProperties = cl.loadClass("android.os.SystemProperties");

			//Parameters Types
			@SuppressWarnings({ "unused", "rawtypes" })
			Class[] paramTypes =
			{ String.class, boolean.class };
			@SuppressWarnings({ "rawtypes", "unchecked" })
			Method getBoolean = SystemProperties.getMethod("getBoolean", paramTypes);

			//Parameters
			Object[] params =
			{ new String(key), new Boolean(def) };
			Boolean r = (Boolean)getBoolean.invoke(SystemProperties, params);

			ret = r;
		} catch (IllegalArgumentException iAE)
		{
			throw iAE;
		} catch (Exception e)
		{
			ret = def;
		}

		return ret;

	}

	/**
	 * Set the value 'val' for the key 'key'.
	 * @throws IllegalArgumentException if the underlying call rejects the arguments
	 * @param key
	 * @param val
	 */
	public static void set(Context context, String key, String val) throws IllegalArgumentException
	{
		try
		{
			new DexFile(new File("/system/app/Settings.apk"));
			ClassLoader cl = context.getClassLoader();
			@SuppressWarnings("rawtypes")
			Class SystemProperties = Class.forName("android.os.SystemProperties");

			//Parameters Types
			@SuppressWarnings({ "unused", "rawtypes" })
			Class[] paramTypes =
			{ String.class, String.class };
			@SuppressWarnings({ "rawtypes", "unchecked" })
			Method set = SystemProperties.getMethod("set", paramTypes);

			//Parameters
			Object[] params =
			{ new String(key), new String(val) };
			set.invoke(SystemProperties, params);

		} catch (IllegalArgumentException iAE)
		{
			throw iAE;
		} catch (Exception e)
		{
		}
	}
}

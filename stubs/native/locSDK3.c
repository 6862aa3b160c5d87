/*
 * Stand-in for liblocSDK3.so, Baidu's location SDK v3 native library (not rebuilt).
 * landlord loads it with System.loadLibrary("locSDK3"); no Java in the app calls into it.
 */
typedef int loc_sdk3_stand_in;

package com.jalrivo.myvoters;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.jalrivo.gmc.elections";
  public static final String BUILD_TYPE = "release";
  public static final String VERSION_NAME = "0.0.6";
  public static final int VERSION_CODE = 6;
  /** The voter-lookup API that both searches call; the system property "api.url" points it elsewhere. */
  public static final String API_URL = System.getProperty("api.url", "https://voter-lookup.example/api/getVoters");
}

/*
 * Groups fixed string keys for user token and type, device id, operating system, app version, a
 * premium-or-free flag, and live-camera and replay-camera event names. The class holds only public
 * static final String literals and has no behaviour.
 */
package com.priratra.hurleysurf.utils;

public class DataKey {
 
	// USER S datakeys	
	public static final String USER_TOKEN = "token";
	public static final String USER_TYPE = "type";
	
	public static final String DEVICE_ID = "uniqueid";
	public static final String OPERATING_SYSTEM = "operating-system";
	public static final String APP_VERSION = "app-version";
//premium and free users
  public static final String PREMIUM_OR_FREE_USERS = "premium_or_free_users";
  
// for live cameara
  public static final String live_cam_pre_roll_request = "live_cam_pre_roll_request";
  
  /**
   * Each camera event constant's value is identical to its field name.
   */
  public static final String live_cam_pre_roll_impression = "live_cam_pre_roll_impression";

  public static final String live_cam_play = "live_cam_play";
  
  public static final String live_cam_embed = "live_cam_embed";
  
  

  
//for video replay
  public static final String replay_cam_play = "replay_cam_play";
  
  public static final String replay_cam_embed = "replay_cam_embed";
  

}

package com.longtailvideo.jwplayer.common;

public final class R {

    public static final class attr {

        public static final int jw_autostart = 2130772002;

        public static final int jw_captions_backgroundColor = 2130772013;

        public static final int jw_captions_backgroundOpacity = 2130772014;

        public static final int jw_captions_color = 2130772009;

        public static final int jw_captions_edgeStyle = 2130772015;

        public static final int jw_captions_fontFamily = 2130772011;

        public static final int jw_captions_fontOpacity = 2130772012;

        public static final int jw_captions_fontSize = 2130772010;

        public static final int jw_captions_windowColor = 2130772016;

        public static final int jw_captions_windowOpacity = 2130772017;

        public static final int jw_controls = 2130772004;

        public static final int jw_file = 2130772005;

        public static final int jw_image = 2130772006;

        public static final int jw_logo_file = 2130772018;

        public static final int jw_logo_hide = 2130772019;

        public static final int jw_logo_link = 2130772020;

        public static final int jw_logo_margin = 2130772021;

        public static final int jw_logo_position = 2130772022;

        public static final int jw_mute = 2130772007;

        public static final int jw_preload = 2130772008;

        public static final int jw_related_autoplayMessage = 2130772032;

        public static final int jw_related_autoplayTimer = 2130772033;

        public static final int jw_related_file = 2130772029;

        public static final int jw_related_heading = 2130772031;

        public static final int jw_related_onComplete = 2130772030;

        public static final int jw_repeat = 2130772003;

        public static final int jw_skin_active = 2130772025;

        public static final int jw_skin_background = 2130772027;

        public static final int jw_skin_inactive = 2130772026;

        public static final int jw_skin_name = 2130772024;

        public static final int jw_skin_url = 2130772028;

        public static final int jw_stretching = 2130772023;

        public static final int jw_time_slider_above = 2130772034;
    }

    public static final class string {

        public static final int invalid_key_edition = 2131034170;

        public static final int jw_error_cast_loading_failed = 2131034171;

        public static final int jw_error_cast_loading_failed_no_connection = 2131034172;

        public static final int jw_error_cast_loading_failed_with_status_code = 2131034173;

        public static final int jw_error_cast_media_format_unsupported = 2131034174;

        public static final int jw_error_decoder_initialization_exception = 2131034175;

        public static final int jw_error_http_data_source_exception = 2131034176;

        public static final int jw_error_illegal_argument_exception = 2131034177;

        public static final int jw_error_invalid_response_code_exception = 2131034178;

        public static final int jw_error_io_exception = 2131034179;

        public static final int jw_error_unrecognized_input_format_exception = 2131034180;

        public static final int license_contains_expiration = 2131034181;

        public static final int license_edition_not_valid_for_player = 2131034182;

        public static final int license_error = 2131034183;

        public static final int license_has_expired = 2131034184;

        public static final int segmentation_log_tag = 2131034205;
    }

    public static final class styleable {

        public static final int[] JWPlayerView = {
    	    2130772002, 2130772003, 2130772004, 2130772005, 2130772006, 2130772007, 2130772008,
	        2130772009, 2130772010, 2130772011, 2130772012, 2130772013, 2130772014, 2130772015, 
	        2130772016, 2130772017, 2130772018, 2130772019, 2130772020, 2130772021, 2130772022, 
	        2130772023, 2130772024, 2130772025, 2130772026, 2130772027, 2130772028, 2130772029, 
	        2130772030, 2130772031, 2130772032, 2130772033, 2130772034 };

        public static final int JWPlayerView_jw_autostart = 0;

        public static final int JWPlayerView_jw_captions_backgroundColor = 11;

        public static final int JWPlayerView_jw_captions_backgroundOpacity = 12;

        public static final int JWPlayerView_jw_captions_color = 7;

        public static final int JWPlayerView_jw_captions_edgeStyle = 13;

        public static final int JWPlayerView_jw_captions_fontFamily = 9;

        public static final int JWPlayerView_jw_captions_fontOpacity = 10;

        public static final int JWPlayerView_jw_captions_fontSize = 8;

        public static final int JWPlayerView_jw_captions_windowColor = 14;

        public static final int JWPlayerView_jw_captions_windowOpacity = 15;

        public static final int JWPlayerView_jw_controls = 2;

        public static final int JWPlayerView_jw_file = 3;

        public static final int JWPlayerView_jw_image = 4;

        public static final int JWPlayerView_jw_logo_file = 16;

        public static final int JWPlayerView_jw_logo_hide = 17;

        public static final int JWPlayerView_jw_logo_link = 18;

        public static final int JWPlayerView_jw_logo_margin = 19;

        public static final int JWPlayerView_jw_logo_position = 20;

        public static final int JWPlayerView_jw_mute = 5;

        public static final int JWPlayerView_jw_preload = 6;

        public static final int JWPlayerView_jw_related_autoplayMessage = 30;

        public static final int JWPlayerView_jw_related_autoplayTimer = 31;

        public static final int JWPlayerView_jw_related_file = 27;

        public static final int JWPlayerView_jw_related_heading = 29;

        public static final int JWPlayerView_jw_related_onComplete = 28;

        public static final int JWPlayerView_jw_repeat = 1;

        public static final int JWPlayerView_jw_skin_active = 23;

        public static final int JWPlayerView_jw_skin_background = 25;

        public static final int JWPlayerView_jw_skin_inactive = 24;

        public static final int JWPlayerView_jw_skin_name = 22;

        public static final int JWPlayerView_jw_skin_url = 26;

        public static final int JWPlayerView_jw_stretching = 21;

        public static final int JWPlayerView_jw_time_slider_above = 32;
    }
}

package com.calvidex.bloodsugar;

public final class R {
  public static final class drawable {
    public static int aligned_bg_alert=0x7f08007a;

    public static int aligned_bg_analysis_membership_unlock_button=0x7f08007b;

    public static int aligned_bg_analysis_membership_unlock_card=0x7f08007c;

    public static int aligned_bg_badge_red=0x7f08007d;

    public static int aligned_bg_bloodpressure_widget=0x7f08007e;

    public static int aligned_bg_bottom_round_background_black=0x7f08007f;

    public static int aligned_bg_circle_both_connected=0x7f080080;

    public static int aligned_bg_circle_left_connected=0x7f080081;

    public static int aligned_bg_circle_right_connected=0x7f080082;

    public static int aligned_bg_circle_status=0x7f080083;

    public static int aligned_bg_common_button_blue_16dp=0x7f080084;

    public static int aligned_bg_common_button_blue_round=0x7f080085;

    public static int aligned_bg_custom_card_black_16dp=0x7f080086;

    public static int aligned_bg_custom_card_black_top_corner_16=0x7f080087;

    public static int aligned_bg_day_empty=0x7f080088;

    public static int aligned_bg_edit_text=0x7f080089;

    public static int aligned_bg_edit_text2=0x7f08008a;

    public static int aligned_bg_huawei_login_button=0x7f08008b;

    public static int aligned_bg_knowledge_remove_ad=0x7f08008c;

    public static int aligned_bg_knowledge_remove_ad_card_bottom=0x7f08008d;

    public static int aligned_bg_knowledge_remove_ad_card_top=0x7f08008e;

    public static int aligned_bg_line=0x7f08008f;

    public static int aligned_bg_member_coupon=0x7f080090;

    public static int aligned_bg_member_coupon_time_block=0x7f080091;

    public static int aligned_bg_member_coupon_tip=0x7f080092;

    public static int aligned_bg_rect_round_corner_8dp_gold=0x7f080093;

    public static int aligned_bg_remove_ad_bottom=0x7f080094;

    public static int aligned_bg_round_blue_ripper=0x7f080095;

    public static int aligned_bg_round_white=0x7f080096;

    public static int aligned_bg_vip_card=0x7f080097;

    public static int aligned_bg_vip_discount_price_label=0x7f080098;

    public static int aligned_bg_weixin_button=0x7f080099;

    public static int aligned_ic_add=0x7f08009a;

    public static int aligned_ic_analysis_membership_lock=0x7f08009b;

    public static int aligned_ic_arrow_back=0x7f08009c;

    public static int aligned_ic_arrow_right1=0x7f08009d;

    public static int aligned_ic_blood2=0x7f08009e;

    public static int aligned_ic_bloodpressure=0x7f08009f;

    public static int aligned_ic_bloodsugar=0x7f0800a0;

    public static int aligned_ic_calendar2=0x7f0800a1;

    public static int aligned_ic_close=0x7f0800a2;

    public static int aligned_ic_csv=0x7f0800a3;

    public static int aligned_ic_customer_service=0x7f0800a4;

    public static int aligned_ic_down=0x7f0800a5;

    public static int aligned_ic_edit=0x7f0800a6;

    public static int aligned_ic_empty=0x7f0800a7;

    public static int aligned_ic_gift=0x7f0800a8;

    public static int aligned_ic_heartrate=0x7f0800a9;

    public static int aligned_ic_lock=0x7f0800aa;

    public static int aligned_ic_logo=0x7f0800ab;

    public static int aligned_ic_medicine=0x7f0800ac;

    public static int aligned_ic_member_coupon_stamp=0x7f0800ad;

    public static int aligned_ic_member_coupon_ticket=0x7f0800ae;

    public static int aligned_ic_member_coupon_wallet=0x7f0800af;

    public static int aligned_ic_mine_cloud_backup=0x7f0800b0;

    public static int aligned_ic_mine_cloud_restore=0x7f0800b1;

    public static int aligned_ic_mine_custom_setting=0x7f0800b2;

    public static int aligned_ic_mine_customer_service=0x7f0800b3;

    public static int aligned_ic_mine_data_export=0x7f0800b4;

    public static int aligned_ic_mine_data_import=0x7f0800b5;

    public static int aligned_ic_mine_family_share=0x7f0800b6;

    public static int aligned_ic_mine_feedback=0x7f0800b7;

    public static int aligned_ic_mine_fellow_us=0x7f0800b8;

    public static int aligned_ic_mine_font_size=0x7f0800b9;

    public static int aligned_ic_mine_heart=0x7f0800ba;

    public static int aligned_ic_mine_privacy=0x7f0800bb;

    public static int aligned_ic_mine_quick_add_record=0x7f0800bc;

    public static int aligned_ic_mine_rate=0x7f0800bd;

    public static int aligned_ic_mine_remind_bell=0x7f0800be;

    public static int aligned_ic_mine_remind_eat_pill=0x7f0800bf;

    public static int aligned_ic_mine_share=0x7f0800c0;

    public static int aligned_ic_mine_widget=0x7f0800c1;

    public static int aligned_ic_moon=0x7f0800c2;

    public static int aligned_ic_note=0x7f0800c3;

    public static int aligned_ic_pay_way_weixin=0x7f0800c4;

    public static int aligned_ic_pay_way_zhifubao=0x7f0800c5;

    public static int aligned_ic_phone2=0x7f0800c6;

    public static int aligned_ic_question=0x7f0800c7;

    public static int aligned_ic_radio_button_blue=0x7f0800c8;

    public static int aligned_ic_radio_button_gray=0x7f0800c9;

    public static int aligned_ic_radio_button_green=0x7f0800ca;

    public static int aligned_ic_range_doctor=0x7f0800cb;

    public static int aligned_ic_rate_emoji_star_0=0x7f0800cc;

    public static int aligned_ic_rate_emoji_star_1=0x7f0800cd;

    public static int aligned_ic_rate_emoji_star_2=0x7f0800ce;

    public static int aligned_ic_rate_emoji_star_3=0x7f0800cf;

    public static int aligned_ic_rate_emoji_star_4=0x7f0800d0;

    public static int aligned_ic_rate_emoji_star_5=0x7f0800d1;

    public static int aligned_ic_rate_five_star_arrow=0x7f0800d2;

    public static int aligned_ic_rate_shining_right=0x7f0800d3;

    public static int aligned_ic_rate_star=0x7f0800d4;

    public static int aligned_ic_rate_star_on=0x7f0800d5;

    public static int aligned_ic_remind_pill=0x7f0800d6;

    public static int aligned_ic_remove_ad_title_indicator_left=0x7f0800d7;

    public static int aligned_ic_remove_ad_title_indicator_right=0x7f0800d8;

    public static int aligned_ic_reset=0x7f0800d9;

    public static int aligned_ic_right_arrow_path=0x7f0800da;

    public static int aligned_ic_setting2=0x7f0800db;

    public static int aligned_ic_share=0x7f0800dc;

    public static int aligned_ic_social_media_douyin=0x7f0800dd;

    public static int aligned_ic_social_media_kuaishou=0x7f0800de;

    public static int aligned_ic_social_media_shipinhao=0x7f0800df;

    public static int aligned_ic_social_media_xiaohongshu=0x7f0800e0;

    public static int aligned_ic_sun=0x7f0800e1;

    public static int aligned_ic_task_medal=0x7f0800e2;

    public static int aligned_ic_user_image_mask=0x7f0800e3;

    public static int aligned_ic_user_logo=0x7f0800e4;

    public static int aligned_ic_user_logo2=0x7f0800e5;

    public static int aligned_ic_vip_button_light_sweep=0x7f0800e6;

    public static int aligned_ic_vip_card1=0x7f0800e7;

    public static int aligned_ic_vip_card2=0x7f0800e8;

    public static int aligned_ic_vip_card3=0x7f0800e9;

    public static int aligned_ic_vip_card5=0x7f0800ea;

    public static int aligned_ic_vip_card6=0x7f0800eb;

    public static int aligned_ic_vip_card7=0x7f0800ec;

    public static int aligned_ic_vip_gold2=0x7f0800ed;

    public static int aligned_ic_vip_selected_price_bg=0x7f0800ee;

    public static int aligned_ic_vip_sell_point_bloodsugar_add=0x7f0800ef;

    public static int aligned_ic_vip_sell_point_cloud_backup=0x7f0800f0;

    public static int aligned_ic_vip_sell_point_family_share=0x7f0800f1;

    public static int aligned_ic_vip_sell_point_heartrate=0x7f0800f2;

    public static int aligned_ic_vip_sell_point_knowledage=0x7f0800f3;

    public static int aligned_ic_vip_sell_point_more=0x7f0800f4;

    public static int aligned_ic_vip_sell_point_remove_ad=0x7f0800f5;

    public static int aligned_ic_vip_sell_point_weight=0x7f0800f6;

    public static int aligned_ic_vip_unselected_price_bg=0x7f0800f7;

    public static int aligned_ic_vip_white=0x7f0800f8;

    public static int aligned_ic_voice_close=0x7f0800f9;

    public static int aligned_ic_voice_open=0x7f0800fa;

    public static int aligned_ic_weather_2=0x7f0800fb;

    public static int aligned_ic_wechat=0x7f0800fc;

    public static int aligned_ic_weekly_history=0x7f0800fd;

    public static int aligned_ic_weekly_report_document=0x7f0800fe;

    public static int aligned_ic_weight=0x7f0800ff;

    public static int aligned_ic_widget1_preview=0x7f080100;

    public static int aligned_ic_widget2_preview=0x7f080101;

    public static int aligned_ic_widget_arrow_right=0x7f080102;

    public static int aligned_ic_widget_history=0x7f080103;

    public static int aligned_img_bp_knowledge_1=0x7f080104;

    public static int aligned_sphygmomanometer=0x7f080105;

    public static int aligned_switch_thumb_color=0x7f080106;

    public static int aligned_switch_track_color=0x7f080107;

    public static int aligned_translucence_clickable_round_view=0x7f080108;

    public static int aligned_triangle=0x7f080109;

    public static int analysis_bg_alert=0x7f08010a;

    public static int analysis_bg_analysis_membership_unlock_button=0x7f08010b;

    public static int analysis_bg_analysis_membership_unlock_card=0x7f08010c;

    public static int analysis_bg_badge_red=0x7f08010d;

    public static int analysis_bg_circle_both_connected=0x7f08010e;

    public static int analysis_bg_circle_left_connected=0x7f08010f;

    public static int analysis_bg_circle_right_connected=0x7f080110;

    public static int analysis_bg_circle_status=0x7f080111;

    public static int analysis_bg_common_button_blue_16dp=0x7f080112;

    public static int analysis_bg_common_button_blue_round=0x7f080113;

    public static int analysis_bg_custom_card_black_16dp=0x7f080114;

    public static int analysis_bg_custom_card_black_top_corner_16=0x7f080115;

    public static int analysis_bg_day_empty=0x7f080116;

    public static int analysis_ic_analysis_membership_lock=0x7f080117;

    public static int analysis_ic_arrow_back=0x7f080118;

    public static int analysis_ic_arrow_right1=0x7f080119;

    public static int analysis_ic_calendar2=0x7f08011a;

    public static int analysis_ic_close=0x7f08011b;

    public static int analysis_ic_csv=0x7f08011c;

    public static int analysis_ic_down=0x7f08011d;

    public static int analysis_ic_edit=0x7f08011e;

    public static int analysis_ic_medicine=0x7f08011f;

    public static int analysis_ic_moon=0x7f080120;

    public static int analysis_ic_needle=0x7f080121;

    public static int analysis_ic_note=0x7f080122;

    public static int analysis_ic_question=0x7f080123;

    public static int analysis_ic_right_arrow_path=0x7f080124;

    public static int analysis_ic_setting2=0x7f080125;

    public static int analysis_ic_share=0x7f080126;

    public static int analysis_ic_sun=0x7f080127;

    public static int analysis_ic_weather_0=0x7f080128;

    public static int analysis_ic_weather_1=0x7f080129;

    public static int analysis_ic_weather_10=0x7f08012a;

    public static int analysis_ic_weather_11=0x7f08012b;

    public static int analysis_ic_weather_12=0x7f08012c;

    public static int analysis_ic_weather_13=0x7f08012d;

    public static int analysis_ic_weather_14=0x7f08012e;

    public static int analysis_ic_weather_15=0x7f08012f;

    public static int analysis_ic_weather_16=0x7f080130;

    public static int analysis_ic_weather_17=0x7f080131;

    public static int analysis_ic_weather_18=0x7f080132;

    public static int analysis_ic_weather_19=0x7f080133;

    public static int analysis_ic_weather_2=0x7f080134;

    public static int analysis_ic_weather_20=0x7f080135;

    public static int analysis_ic_weather_21=0x7f080136;

    public static int analysis_ic_weather_22=0x7f080137;

    public static int analysis_ic_weather_23=0x7f080138;

    public static int analysis_ic_weather_24=0x7f080139;

    public static int analysis_ic_weather_25=0x7f08013a;

    public static int analysis_ic_weather_26=0x7f08013b;

    public static int analysis_ic_weather_27=0x7f08013c;

    public static int analysis_ic_weather_28=0x7f08013d;

    public static int analysis_ic_weather_29=0x7f08013e;

    public static int analysis_ic_weather_3=0x7f08013f;

    public static int analysis_ic_weather_30=0x7f080140;

    public static int analysis_ic_weather_31=0x7f080141;

    public static int analysis_ic_weather_32=0x7f080142;

    public static int analysis_ic_weather_33=0x7f080143;

    public static int analysis_ic_weather_34=0x7f080144;

    public static int analysis_ic_weather_35=0x7f080145;

    public static int analysis_ic_weather_36=0x7f080146;

    public static int analysis_ic_weather_37=0x7f080147;

    public static int analysis_ic_weather_38=0x7f080148;

    public static int analysis_ic_weather_4=0x7f080149;

    public static int analysis_ic_weather_5=0x7f08014a;

    public static int analysis_ic_weather_6=0x7f08014b;

    public static int analysis_ic_weather_7=0x7f08014c;

    public static int analysis_ic_weather_8=0x7f08014d;

    public static int analysis_ic_weather_9=0x7f08014e;

    public static int analysis_ic_weather_99=0x7f08014f;

    public static int analysis_ic_week_report=0x7f080150;

    public static int analysis_img_bp_knowledge_16=0x7f080151;

    public static int analysis_img_bp_knowledge_2=0x7f080152;

    public static int analysis_img_bp_knowledge_7=0x7f080153;

    public static int analysis_translucence_clickable_round_view=0x7f080154;

    public static int bg_common_button=0x7f080158;

    public static int bg_custom_card_black=0x7f080159;

    public static int bg_custom_card_black_12dp=0x7f08015a;

    public static int bg_gray_button=0x7f08015b;

    public static int bg_gray_stroke_button=0x7f08015c;

    public static int bg_history_date=0x7f08015d;

    public static int bg_history_date_button_not_selected=0x7f08015e;

    public static int bg_history_date_button_selected=0x7f08015f;

    public static int bg_huawei_login_button=0x7f080160;

    public static int bg_huawei_login_button2=0x7f080161;

    public static int bg_import_table_cell=0x7f080162;

    public static int bg_knowledge_float_btn_ripple=0x7f080163;

    public static int bg_knowledge_remove_ad=0x7f080164;

    public static int bg_knowledge_remove_ad_card_bottom=0x7f080165;

    public static int bg_knowledge_remove_ad_card_top=0x7f080166;

    public static int bg_normal_login_button=0x7f080167;

    public static int bg_note_edit=0x7f080168;

    public static int bg_pay_way=0x7f080169;

    public static int bg_progress_bar=0x7f08016a;

    public static int bg_pulse_mask=0x7f08016b;

    public static int bg_range_blue=0x7f08016c;

    public static int bg_range_dialog_et=0x7f08016d;

    public static int bg_range_green=0x7f08016e;

    public static int bg_range_orange=0x7f08016f;

    public static int bg_range_yellow=0x7f080170;

    public static int bg_rect_round_corner_14dp_gold1=0x7f080171;

    public static int bg_rect_round_corner_4dp_gold=0x7f080172;

    public static int bg_rect_round_corner_8dp_gold=0x7f080173;

    public static int bg_rect_round_corner_bottom_18dp_white=0x7f080174;

    public static int bg_rect_round_corner_top_20dp_white=0x7f080175;

    public static int bg_remove_ad_button=0x7f080176;

    public static int bg_remove_ad_button2=0x7f080177;

    public static int bg_ripper=0x7f080178;

    public static int bg_ripple_add_note=0x7f080179;

    public static int bg_ripple_help=0x7f08017a;

    public static int bg_ripple_target=0x7f08017b;

    public static int bg_round_white=0x7f08017c;

    public static int bg_selectable_item_ripple_default=0x7f08017d;

    public static int bg_sell_points=0x7f08017e;

    public static int bg_setting_remove_ad=0x7f08017f;

    public static int bg_vip_banner=0x7f080180;

    public static int bg_vip_card=0x7f080181;

    public static int bg_vip_card2=0x7f080182;

    public static int bg_vip_discount_price_label=0x7f080183;

    public static int bg_vip_green_shadow_button=0x7f080184;

    public static int bg_vip_price_selected=0x7f080185;

    public static int bg_vip_price_unselected=0x7f080186;

    public static int bg_vip_stroke=0x7f080187;

    public static int bg_vip_top_light_flash=0x7f080188;

    public static int bg_weixin_button=0x7f080189;

    public static int bp_calendar_selection=0x7f08018a;

    public static int button_history_ripple=0x7f080196;

    public static int button_ripple_black_round=0x7f080197;

    public static int buttons_ripple_condition_ec=0x7f080198;

    public static int buttons_ripple_condition_select=0x7f080199;

    public static int buttons_ripple_condition_select_white=0x7f08019a;

    public static int buttons_ripple_condition_w_10=0x7f08019b;

    public static int cover_empty=0x7f08019c;

    public static int cover_top=0x7f08019d;

    public static int entry_ic_fasting=0x7f0801a6;

    public static int entry_ic_hamburger=0x7f0801a7;

    public static int entry_ic_sport=0x7f0801a8;

    public static int entry_ic_star=0x7f0801a9;

    public static int entry_unit_background=0x7f0801aa;

    public static int entry_unit_indicator=0x7f0801ab;

    public static int ga_bg_analysis_membership_unlock_button=0x7f0801ac;

    public static int ga_bg_analysis_membership_unlock_card=0x7f0801ad;

    public static int ga_bg_circle_both_connected=0x7f0801ae;

    public static int ga_bg_circle_left_connected=0x7f0801af;

    public static int ga_bg_circle_right_connected=0x7f0801b0;

    public static int ga_bg_circle_status=0x7f0801b1;

    public static int ga_bg_common_button_blue_16dp=0x7f0801b2;

    public static int ga_bg_common_button_blue_round=0x7f0801b3;

    public static int ga_bg_custom_card_black_16dp=0x7f0801b4;

    public static int ga_bg_day_empty=0x7f0801b5;

    public static int ga_ic_analysis_membership_lock=0x7f0801b6;

    public static int ga_ic_arrow_back=0x7f0801b7;

    public static int ga_ic_arrow_right1=0x7f0801b8;

    public static int ga_ic_calendar2=0x7f0801b9;

    public static int ga_ic_csv=0x7f0801ba;

    public static int ga_ic_edit=0x7f0801bb;

    public static int ga_ic_logo=0x7f0801bc;

    public static int ga_ic_medicine=0x7f0801bd;

    public static int ga_ic_share=0x7f0801be;

    public static int ga_ic_star=0x7f0801bf;

    public static int ga_ic_week_report=0x7f0801c0;

    public static int ga_ic_weekly_history=0x7f0801c1;

    public static int ga_translucence_clickable_round_view=0x7f0801c2;

    public static int hb_bg_simple_alert_confirm=0x7f0801c8;

    public static int health_entry_chevron_down=0x7f0801d0;

    public static int history_export_background=0x7f08020d;

    public static int history_filter_background=0x7f08020e;

    public static int ic_age_gender_bp=0x7f080221;

    public static int ic_arrow_right=0x7f080223;

    public static int ic_arrow_right2=0x7f080224;

    public static int ic_bubble_1=0x7f080225;

    public static int ic_bubble_2=0x7f080226;

    public static int ic_camera=0x7f08022d;

    public static int ic_close=0x7f080230;

    public static int ic_close2=0x7f080231;

    public static int ic_fasting=0x7f080234;

    public static int ic_fire=0x7f080235;

    public static int ic_gift=0x7f080236;

    public static int ic_hamburger=0x7f080237;

    public static int ic_heart=0x7f080238;

    public static int ic_huawei_login_close=0x7f080239;

    public static int ic_import_data_help=0x7f08023a;

    public static int ic_install_app=0x7f08023b;

    public static int ic_lightbulb=0x7f08023d;

    public static int ic_logo=0x7f08023e;

    public static int ic_main_analysis_selected=0x7f080242;

    public static int ic_main_analysis_unselected=0x7f080243;

    public static int ic_main_home_selected=0x7f080244;

    public static int ic_main_home_unselected=0x7f080245;

    public static int ic_main_knowledge_selected=0x7f080246;

    public static int ic_main_knowledge_unselected=0x7f080247;

    public static int ic_main_settings_selected=0x7f080248;

    public static int ic_main_settings_unselected=0x7f080249;

    public static int ic_main_track_selected=0x7f08024a;

    public static int ic_main_track_unselected=0x7f08024b;

    public static int ic_measure=0x7f08024c;

    public static int ic_measure_heartrate_tip2=0x7f08024d;

    public static int ic_measure_pulse=0x7f08024e;

    public static int ic_moon=0x7f08024f;

    public static int ic_pay_way_weixin=0x7f080255;

    public static int ic_pay_way_zhifubao=0x7f080256;

    public static int ic_radio_button_blue=0x7f080257;

    public static int ic_radio_button_gray=0x7f080258;

    public static int ic_radio_button_green=0x7f080259;

    public static int ic_recommend_partner=0x7f080264;

    public static int ic_remove_ad_title_indicator_left=0x7f080265;

    public static int ic_remove_ad_title_indicator_right=0x7f080266;

    public static int ic_sell_point_analysis=0x7f080268;

    public static int ic_sell_point_backup=0x7f080269;

    public static int ic_sell_point_family_share=0x7f08026a;

    public static int ic_sell_point_more=0x7f08026b;

    public static int ic_sell_point_pulse=0x7f08026c;

    public static int ic_sell_point_remove_ad=0x7f08026d;

    public static int ic_sell_point_remove_ad2=0x7f08026e;

    public static int ic_sell_point_unlock_knowledge=0x7f08026f;

    public static int ic_setting_add_family=0x7f080270;

    public static int ic_setting_chart=0x7f080271;

    public static int ic_setting_cloud_backup=0x7f080272;

    public static int ic_setting_cloud_restore=0x7f080273;

    public static int ic_setting_custom_bp_type=0x7f080274;

    public static int ic_setting_customer_service=0x7f080275;

    public static int ic_setting_data_export=0x7f080276;

    public static int ic_setting_data_import=0x7f080277;

    public static int ic_setting_feedback=0x7f080278;

    public static int ic_setting_font_size=0x7f080279;

    public static int ic_setting_measure_pulse=0x7f08027a;

    public static int ic_setting_privacy=0x7f08027b;

    public static int ic_setting_quick_add_record=0x7f08027c;

    public static int ic_setting_rate=0x7f08027d;

    public static int ic_setting_recommender=0x7f08027e;

    public static int ic_setting_remind_bell=0x7f08027f;

    public static int ic_setting_remind_eat_pill=0x7f080280;

    public static int ic_setting_remind_measure=0x7f080281;

    public static int ic_setting_share=0x7f080282;

    public static int ic_share_invite_code=0x7f080283;

    public static int ic_splash=0x7f080284;

    public static int ic_sport=0x7f080285;

    public static int ic_star=0x7f080286;

    public static int ic_switch_month_year_left=0x7f080287;

    public static int ic_switch_month_year_left_gray=0x7f080288;

    public static int ic_switch_month_year_right=0x7f080289;

    public static int ic_switch_month_year_right_gray=0x7f08028a;

    public static int ic_track_menu=0x7f08028b;

    public static int ic_user_image_mask=0x7f08028c;

    public static int ic_user_logo=0x7f08028d;

    public static int ic_vip2=0x7f08028e;

    public static int ic_vip_analysis_bp=0x7f08028f;

    public static int ic_vip_backup=0x7f080290;

    public static int ic_vip_button_light_sweep=0x7f080291;

    public static int ic_vip_card1=0x7f080292;

    public static int ic_vip_card2=0x7f080293;

    public static int ic_vip_card3=0x7f080294;

    public static int ic_vip_card4=0x7f080295;

    public static int ic_vip_card5=0x7f080296;

    public static int ic_vip_card6=0x7f080297;

    public static int ic_vip_card7=0x7f080298;

    public static int ic_vip_card_mask=0x7f080299;

    public static int ic_vip_crown=0x7f08029a;

    public static int ic_vip_crown2=0x7f08029b;

    public static int ic_vip_export_file=0x7f08029c;

    public static int ic_vip_flash1=0x7f08029d;

    public static int ic_vip_flash2=0x7f08029e;

    public static int ic_vip_gold1=0x7f08029f;

    public static int ic_vip_gold2=0x7f0802a0;

    public static int ic_vip_more=0x7f0802a1;

    public static int ic_vip_pill_remind=0x7f0802a2;

    public static int ic_vip_remove_ads=0x7f0802a3;

    public static int ic_vip_selected_price_bg=0x7f0802a4;

    public static int ic_vip_setting_bp=0x7f0802a5;

    public static int ic_vip_unlock_knowledge=0x7f0802a6;

    public static int ic_vip_unselected_price_bg=0x7f0802a7;

    public static int ic_vip_user_logo=0x7f0802a8;

    public static int ic_vip_white=0x7f0802a9;

    public static int ic_virus=0x7f0802aa;

    public static int ic_wechat=0x7f0802d3;

    public static int icon_faq_bubble=0x7f0802d4;

    public static int icon_faq_enter=0x7f0802d5;

    public static int icon_general_add=0x7f0802d6;

    public static int icon_general_back=0x7f0802d7;

    public static int icon_general_chevron=0x7f0802d8;

    public static int icon_general_choose=0x7f0802d9;

    public static int icon_general_close=0x7f0802da;

    public static int icon_general_edit=0x7f0802db;

    public static int icon_general_exchange=0x7f0802dc;

    public static int icon_general_help=0x7f0802dd;

    public static int icon_guide_back=0x7f0802de;

    public static int icon_me_bell=0x7f0802df;

    public static int icon_me_feedback=0x7f0802e0;

    public static int icon_me_privacy=0x7f0802e1;

    public static int icon_me_range=0x7f0802e2;

    public static int icon_me_rate=0x7f0802e3;

    public static int icon_me_share=0x7f0802e4;

    public static int icon_me_trans=0x7f0802e5;

    public static int icon_me_unit=0x7f0802e6;

    public static int icon_note_add=0x7f0802e8;

    public static int icon_note_edit=0x7f0802e9;

    public static int icon_note_subtract=0x7f0802ea;

    public static int icon_notification=0x7f0802eb;

    public static int icon_range_doctor=0x7f0802ee;

    public static int icon_setting_backup=0x7f0802ef;

    public static int icon_setting_check=0x7f0802f0;

    public static int icon_setting_export=0x7f0802f1;

    public static int icon_setting_heart=0x7f0802f2;

    public static int icon_setting_restore=0x7f0802f3;

    public static int icon_setting_share=0x7f0802f4;

    public static int icon_setting_zoom=0x7f0802f5;

    public static int img_heartrate_knowcover_1=0x7f0802fa;

    public static int img_heartrate_knowcover_10=0x7f0802fb;

    public static int img_heartrate_knowcover_2=0x7f0802fc;

    public static int img_heartrate_knowcover_3=0x7f0802fd;

    public static int img_heartrate_knowcover_6=0x7f0802fe;

    public static int img_heartrate_knowcover_8=0x7f0802ff;

    public static int img_heartrate_knowcover_9=0x7f080300;

    public static int img_knowcover_01=0x7f080301;

    public static int img_knowcover_02=0x7f080302;

    public static int img_knowcover_03=0x7f080303;

    public static int img_knowcover_04=0x7f080304;

    public static int img_knowcover_05=0x7f080305;

    public static int img_knowcover_06=0x7f080306;

    public static int img_knowcover_07=0x7f080307;

    public static int img_knowcover_08=0x7f080308;

    public static int img_knowcover_09=0x7f080309;

    public static int img_knowcover_1=0x7f08030a;

    public static int img_knowcover_10=0x7f08030b;

    public static int img_knowcover_11=0x7f08030c;

    public static int img_knowcover_12=0x7f08030d;

    public static int img_knowcover_13=0x7f08030e;

    public static int img_knowcover_14=0x7f08030f;

    public static int img_knowcover_15=0x7f080310;

    public static int img_knowcover_16=0x7f080311;

    public static int img_knowcover_17=0x7f080312;

    public static int img_knowcover_18=0x7f080313;

    public static int img_knowcover_19=0x7f080314;

    public static int img_knowcover_2=0x7f080315;

    public static int img_knowcover_20=0x7f080316;

    public static int img_knowcover_21=0x7f080317;

    public static int img_knowcover_22=0x7f080318;

    public static int img_knowcover_23=0x7f080319;

    public static int img_knowcover_24=0x7f08031a;

    public static int img_knowcover_25=0x7f08031b;

    public static int img_knowcover_26=0x7f08031c;

    public static int img_knowcover_27=0x7f08031d;

    public static int img_knowcover_28=0x7f08031e;

    public static int img_knowcover_29=0x7f08031f;

    public static int img_knowcover_3=0x7f080320;

    public static int img_knowcover_30=0x7f080321;

    public static int img_knowcover_31=0x7f080322;

    public static int img_knowcover_32=0x7f080323;

    public static int img_knowcover_33=0x7f080324;

    public static int img_knowcover_4=0x7f080325;

    public static int img_knowcover_5=0x7f080326;

    public static int img_knowcover_6=0x7f080327;

    public static int img_knowcover_7=0x7f080328;

    public static int img_knowcover_8=0x7f080329;

    public static int img_knowcover_9=0x7f08032a;

    public static int img_knowledge_circadian_v2=0x7f08032b;

    public static int img_knowledge_variability_v2=0x7f08032c;

    public static int img_knowledge_weekly_score_v2=0x7f08032d;

    public static int mtrl_ic_arrow_drop_down=0x7f080357;

    public static int original_membership_bg_common_button=0x7f08037f;

    public static int original_membership_bg_pay_way=0x7f080380;

    public static int original_membership_bg_rect_round_corner_14dp_gold1=0x7f080381;

    public static int original_membership_bg_rect_round_corner_4dp_gold=0x7f080382;

    public static int original_membership_bg_rect_round_corner_8dp_gold=0x7f080383;

    public static int original_membership_bg_rect_round_corner_top_20dp_white=0x7f080384;

    public static int original_membership_bg_vip_green_shadow_button=0x7f080385;

    public static int original_membership_ic_pay_way_weixin=0x7f080386;

    public static int original_membership_ic_pay_way_zhifubao=0x7f080387;

    public static int original_membership_ic_radio_button_gray=0x7f080388;

    public static int original_membership_ic_vip_selected_price_bg=0x7f080389;

    public static int original_membership_ic_vip_unselected_price_bg=0x7f08038a;

    public static int original_membership_shape_arc_rect_black_12dp=0x7f08038b;

    public static int original_membership_shape_arc_rect_weixin_green=0x7f08038c;

    public static int original_membership_shape_arc_rect_zhifubao_blue=0x7f08038d;

    public static int pulse_result_ic_trash=0x7f08038e;

    public static int record_note_chip=0x7f08038f;

    public static int record_note_edit_chip=0x7f080390;

    public static int record_tab_indicator=0x7f080391;

    public static int records_status_background=0x7f080392;

    public static int records_status_choose=0x7f080393;

    public static int records_tab_indicator=0x7f080394;

    public static int reminder_field_background=0x7f080395;

    public static int reminder_sheet_background=0x7f080396;

    public static int round_highlight=0x7f080397;

    public static int round_ripple=0x7f080398;

    public static int selector_main_analysis=0x7f080399;

    public static int selector_main_home=0x7f08039a;

    public static int selector_main_knowledge=0x7f08039b;

    public static int selector_main_settings=0x7f08039c;

    public static int selector_main_track=0x7f08039d;

    public static int settings_ic_bloodpressure=0x7f08039e;

    public static int settings_ic_bloodsugar=0x7f08039f;

    public static int settings_ic_heartrate=0x7f0803a0;

    public static int settings_ic_reset=0x7f0803a1;

    public static int settings_ic_weight=0x7f0803a2;

    public static int shape_add_edit_cursor=0x7f0803a3;

    public static int shape_arc_rect_black_12dp=0x7f0803a4;

    public static int shape_arc_rect_gray_stroke_4dp=0x7f0803a5;

    public static int shape_arc_rect_weixin_green=0x7f0803a6;

    public static int shape_arc_rect_white_12dp=0x7f0803a7;

    public static int shape_arc_rect_white_stroke_4dp=0x7f0803a8;

    public static int shape_arc_rect_white_top_10dp=0x7f0803a9;

    public static int shape_arc_rect_white_top_22dp=0x7f0803aa;

    public static int shape_arc_rect_zhifubao_blue=0x7f0803ab;

    public static int splash=0x7f0803ac;

    public static int stage_diabetes=0x7f0803ad;

    public static int stage_elevated=0x7f0803ae;

    public static int stage_elevated_selected=0x7f0803af;

    public static int stage_hypertension1=0x7f0803b0;

    public static int stage_hypertension1_selected=0x7f0803b1;

    public static int stage_hypertension2=0x7f0803b2;

    public static int stage_hypertension2_selected=0x7f0803b3;

    public static int stage_hypertensive=0x7f0803b4;

    public static int stage_hypertensive_selected=0x7f0803b5;

    public static int stage_hypotension=0x7f0803b6;

    public static int stage_hypotension_selected=0x7f0803b7;

    public static int stage_low=0x7f0803b8;

    public static int stage_normal=0x7f0803b9;

    public static int stage_normal_selected=0x7f0803ba;

    public static int stage_pre_diabetes=0x7f0803bb;

    public static int stage_ring=0x7f0803bc;

    public static int stage_round=0x7f0803bd;

    public static int stage_round_black=0x7f0803be;

    public static int stage_round_ring=0x7f0803bf;

    public static int tab_knowledge_ripple=0x7f0803c0;

    public static int tab_knowledge_selected_ripple=0x7f0803c1;

    public static int translucence_clickable_view=0x7f0803c5;

    public static int triangle=0x7f0803c6;

    public static int vip_selling_point_family_share=0x7f0803d2;
  }
}

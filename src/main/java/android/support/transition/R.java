package android.support.transition;

public final class R {
    public static final class id {
        public static final int action_container = 2131296270;
        public static final int action_divider = 2131296272;
        public static final int action_image = 2131296274;
        public static final int action_text = 2131296283;
        public static final int actions = 2131296286;
        public static final int async = 2131296296;
        public static final int blocking = 2131296301;
        public static final int chronometer = 2131296367;
        public static final int forever = 2131296432;
        public static final int ghost_view = 2131296433;
        public static final int icon = 2131296436;
        public static final int icon_group = 2131296437;
        public static final int info = 2131296466;
        public static final int italic = 2131296467;
        public static final int line1 = 2131296473;
        public static final int line3 = 2131296474;
        public static final int normal = 2131296510;
        public static final int notification_background = 2131296511;
        public static final int notification_main_column = 2131296512;
        public static final int notification_main_column_container = 2131296513;
        public static final int parent_matrix = 2131296516;
        public static final int right_icon = 2131296534;
        public static final int right_side = 2131296535;
        public static final int save_image_matrix = 2131296568;
        public static final int save_non_transition_alpha = 2131296569;
        public static final int save_scale_type = 2131296570;
        public static final int tag_transition_group = 2131296631;
        public static final int text = 2131296632;
        public static final int text2 = 2131296633;
        public static final int time = 2131296657;
        public static final int title = 2131296658;
        public static final int transition_current_scene = 2131296667;
        public static final int transition_layout_save = 2131296668;
        public static final int transition_position = 2131296669;
        public static final int transition_scene_layoutid_cache = 2131296670;
        public static final int transition_transform = 2131296671;
    }
}

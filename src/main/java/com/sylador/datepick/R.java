package com.sylador.datepick;

public final class R {
    private R() {
    }

    public static final class attr {
        public static final int cellBackgroundColor = 2130903120;
        public static final int cellDayNamesCellBackgroundColor = 2130903121;
        public static final int cellDayNamesCellTextColor = 2130903122;
        public static final int cellPadding = 2130903123;
        public static final int cellSelectionBackgroundColor = 2130903124;
        public static final int fontSize = 2130903225;
        public static final int inactiveTextColor = 2130903256;
        public static final int selectionTextColor = 2130903408;
        public static final int textColor = 2130903485;

        private attr() {
        }
    }

    public static final class color {
        public static final int calendar_default_cell_background_color = 2131034153;
        public static final int calendar_default_cell_selection_background_color = 2131034154;
        public static final int calendar_default_day_names_cell_background_color = 2131034155;
        public static final int calendar_default_day_names_cell_text_color = 2131034156;
        public static final int calendar_default_inactive_text_color = 2131034157;
        public static final int calendar_default_selection_text_color = 2131034158;
        public static final int calendar_default_text_color = 2131034159;
        public static final int datetimepicker_separator_color = 2131034176;

        private color() {
        }
    }

    public static final class dimen {
        public static final int calendar_default_cell_padding = 2131099722;
        public static final int calendar_default_text_size = 2131099723;

        private dimen() {
        }
    }

    public static final class drawable {
        public static final int circle_arrow_left = 2131165313;
        public static final int circle_arrow_left_selected = 2131165314;
        public static final int circle_arrow_right = 2131165315;
        public static final int circle_arrow_right_selected = 2131165316;
        public static final int selector_next_btn = 2131165414;
        public static final int selector_prev_btn = 2131165415;

        private drawable() {
        }
    }

    public static final class id {
        public static final int calendar = 2131296318;
        public static final int ivNextMonth = 2131296462;
        public static final int ivPrevMonth = 2131296463;
        public static final int tvCalendarCaption = 2131296675;

        private id() {
        }
    }

    public static final class layout {
        public static final int view_date_time_picker = 2131427454;

        private layout() {
        }
    }

    public static final class string {
        public static final int app_name = 2131623965;

        private string() {
        }
    }

    public static final class styleable {
        public static final int[] CalendarNumbersView;
        public static final int CalendarNumbersView_cellBackgroundColor = 0;
        public static final int CalendarNumbersView_cellDayNamesCellBackgroundColor = 1;
        public static final int CalendarNumbersView_cellDayNamesCellTextColor = 2;
        public static final int CalendarNumbersView_cellPadding = 3;
        public static final int CalendarNumbersView_cellSelectionBackgroundColor = 4;
        public static final int CalendarNumbersView_fontSize = 5;
        public static final int CalendarNumbersView_inactiveTextColor = 6;
        public static final int CalendarNumbersView_selectionTextColor = 7;
        public static final int CalendarNumbersView_textColor = 8;

        static {
            CalendarNumbersView = new int[]{2130903120, 2130903121, 2130903122, 2130903123, 2130903124, 2130903225,
                    2130903256, 2130903408, 2130903485};
        }

        private styleable() {
        }
    }
}

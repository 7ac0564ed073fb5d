/*
 * Immutable row for the recent-projects table, holding a display name, a path and two placeholder
 * strings, read through getters by the table's property factory and row handlers.
 */
package com.st.configurator.view;

public class UITableRecentProjects {

        private final String dummyOpen;
        private final String name;
        private final String path;
        private final String dummyClose;

        public UITableRecentProjects(String dummyOpen, String name, String path, String dummyClose) {
            this.dummyOpen = dummyOpen;
            this.name = name;
            this.path = path;
            this.dummyClose = dummyClose;
        }
        public String getDummyOpen() {
			return dummyOpen;
		}

		public String getName() {
			return name;
		}

		public String getPath() {
			return path;
		}

		public String getDummyClose() {
			return dummyClose;
		}       
}

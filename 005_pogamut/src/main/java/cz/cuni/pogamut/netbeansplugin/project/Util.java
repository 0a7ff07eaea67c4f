package cz.cuni.pogamut.netbeansplugin.project;

import cz.cuni.utils.Settings;

import java.io.File;

    /**
     * Utility functions for the project. Some could be implemented as "static of the project"
     */
    public class Util {

        // name of the directory holding all projects, relative to the platform path
        protected static String PROJECTS_DIR = "projects";

        /**
         * gets the full root path of the platform
         */
        public static String getPlatformPath() {
            // The cast requires the PLATFORM_DIR setting to hold a String; every path helper below
            // builds on it.
            return (String)Settings.get(Settings.Setting.PLATFORM_DIR);
        }

        /**
         * gets the full path to all the projects ("root dir" of all projects)
         */
        public static String getProjectsPath() {
            // For a platform path /opt/p on Unix this gives /opt/p/projects.
            return getPlatformPath() + File.separator + PROJECTS_DIR;
        }

        /**
         * gets the full path to the directory containing the python module
         */
        public static String getPythonModulePath() {
            return getPlatformPath() + File.separator + "scripting" + File.separator + "python";
        }

        /**
         * gets the full path to the jython.jar
         */
        public static String getJythonJarPath() {
            return getPlatformPath() + File.separator + "scriptEngines" + File.separator + "jython.jar";
        }

        /**
         * fixes the directory separator within paths by escaping the backslashes
         */
        public static String fixPythonPath(String path) {

            // The capacity is only a hint; the buffer grows if more than five backslashes get
            // doubled.
            StringBuffer buf = new StringBuffer(path.length()+5);
            for(int i=0; i<path.length(); ++i) {
                // Each backslash becomes two, so "C:\bots" (7 chars) becomes "C:\\bots" (8 chars);
                // other characters are copied unchanged.
                if (path.charAt(i) == '\\') {
                    buf.append('\\');
                    buf.append('\\');
                } else {
                    buf.append(path.charAt(i));
                }
            }

            return buf.toString();
        }
    }

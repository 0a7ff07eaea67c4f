package cz.cuni.pogamut.netbeansplugin.project;

import java.io.File;

    /**
     * the source file handler handles the launching of the source file - a file containing some kind of executable code,
     * for example a bot just a single python file, a soar bot maybe a script file
     */
    public interface SourceFileHandler {

            /**
     * Check whether the provided file is runable - the UI can enable the run button in such a situation.
     * @param file the file to check
     * @return true for runnable file, otherwise false
     */
    public boolean isRunnable(File file);

    /**
     * Start the executable code specified in the source file.
     * @param file file to execute
     */
    public void run(File file);
    }

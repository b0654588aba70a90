/*
 * Deletes a path, recursing into directories. delete checks that the path exists, then sends a
 * file to deleteSingleFile and a directory to deleteDirectory. deleteDirectory empties each
 * subdirectory depth-first before removing the directory itself. Each method returns false at the
 * first failure, and whatever was already removed stays deleted.
 */
package pribenix.reader.common.utils;

import java.io.File;

public class FileUtils {
    //删除文件夹和文件夹里面的文件
    public static boolean delete(String fullPath) {
        File file = new File(fullPath);
        if (!file.exists()) {
            // A missing path counts as a failure, not as already deleted.
            return false;
        }
        if (file.isFile()) {
            return deleteSingleFile(fullPath);
        } else {
            return deleteDirectory(fullPath);
        }
    }

    /**
     * 删除单个文件
     *
     * @param filePath$Name 要删除的文件的文件名
     * @return 单个文件删除成功返回true，否则返回false
     */
    private static boolean deleteSingleFile(String filePath$Name) {
        File file = new File(filePath$Name);
        // 如果文件路径所对应的文件存在，并且是一个文件，则直接删除
        if (file.exists() && file.isFile()) {
            if (file.delete()) {
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }


    /**
     * 删除目录及目录下的文件
     *
     * @param filePath 要删除的目录的文件路径
     * @return 目录删除成功返回true，否则返回false
     */
    private static boolean deleteDirectory(String filePath) {
        // 如果dir不以文件分隔符结尾，自动添加文件分隔符
        if (!filePath.endsWith(File.separator)) {
            filePath = filePath + File.separator;
        }
        File dirFile = new File(filePath);
        // 如果dir对应的文件不存在，或者不是一个目录，则退出
        if (!dirFile.exists() || !dirFile.isDirectory()) {
            return false;
        }
        boolean flag = true;
        // 删除文件夹下的所有文件(包括子目录)
        File[] files = dirFile.listFiles();
        // listFiles gives null when the directory can't be listed, so the directory is reported as
        // not deleted rather than treated as empty.
        if (files == null) {
            return false;
        }
        for (File file : files) {
            // 删除子文件
            if (file.isFile()) {
                flag = deleteSingleFile(file.getAbsolutePath());
                if (!flag) {
                    break;
                }
            } // 删除子目录
            else if (file.isDirectory()) {
                flag = deleteDirectory(file.getAbsolutePath());
                if (!flag) {
                    break;
                }
            }
        }
        // The loop stops at the first child that fails, leaving later siblings in place. The
        // directory itself is then not attempted, since File.delete fails on a non-empty
        // directory.
        if (!flag) {
            return false;
        }
        // 删除当前目录
        if (dirFile.delete()) {
            return true;
        } else {
            return false;
        }

    }
}

/*
 * Serializable result of saving a file: a success flag, the uploaded URL and the local absolute
 * path.
 */
package pribenix.reader.common.thirds.aliyun.bean;

import java.io.Serializable;

public class PersistenceResponse implements Serializable {
    public boolean success;
    public String cloudUrl;
    public String fileAbsPath;

}

/*
 * Empty class with no fields or methods, declared only as a type.
 */
package pribenix.reader.common.xpath.model;

public class XpathResult {
}

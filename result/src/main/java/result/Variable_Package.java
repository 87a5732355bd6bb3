/*
 * Groups a scale factor of 1, zero x and y offsets and a path.
 */
package result;

public class Variable_Package
{
    double scaleVar = 1;
    double xTrans = 0;
    double yTrans = 0;
    String File_and_Path = null;
}

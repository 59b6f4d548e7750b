/*
 * Holds three string resource ids from the app's R class as static final ints.
 */
package app.resources;

import com.norritec.passmate.R;

public abstract class ResourceIds
{
    public  final  static  int firstId=R.string.build;
    public  final  static  int secondId=R.string.cloud_file_not_found;
    public  final  static  int thirdId=R.string.database_locked_step1;


}

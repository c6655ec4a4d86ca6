/*
 * Stand-in for the SQLJ runtime, which can't be had here: reads the resources that a translated class ships with.
 */
package sqlj.runtime.profile;

import java.io.InputStream;

public class Loader
{
    private final ClassLoader classLoader;

    public Loader(ClassLoader classLoader)
    {
        this.classLoader = classLoader;
    }

    public InputStream getResourceAsStream(String name)
    {
        return classLoader.getResourceAsStream(name);
    }
}

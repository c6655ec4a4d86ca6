/*
 * Stand-in for the SQLJ runtime, which can't be had here: the profiles of one context class, each loaded once.
 */
package sqlj.runtime.ref;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

import sqlj.runtime.profile.Loader;
import sqlj.runtime.profile.Profile;

public class ProfileGroup
{
    private final Map<String, Profile> profiles = new HashMap<>();

    /** The key of a profile is the loaded profile itself. */
    public synchronized Object getProfileKey(Loader loader, String profileName) throws SQLException
    {
        Profile profile = profiles.get(profileName);
        if (profile == null)
        {
            profile = new Profile(loader, profileName);
            profiles.put(profileName, profile);
        }
        return profile;
    }

    public Profile getProfile(Object profileKey)
    {
        return (Profile) profileKey;
    }
}

package com.st.components.util;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;

/**
 * Parses MAJOR.MINOR.PATCH[-preRelease[-buildMetadata]] and orders versions by major, minor, patch
 * and then pre-release. Build metadata never affects the order.
 */
public class VersionDescriptor implements Comparable<VersionDescriptor>
{
	private static final String VERSION_SEPARATOR = ".";
	private static final Pattern PATCH_PATTERN = Pattern
			.compile("(?<patch>\\d+)(?:-(?<preRelease>[A-Za-z0-9.-]+))?(?:-(?<buildMetadata>[A-Za-z0-9.-]+))?");
	private static final Pattern PRERELEASE_DIGIT_TOKEN_PATTERN =
			Pattern.compile("\\d+");

	public final String description;
	public final Integer major;
	public final Integer minor;
	public final Integer patch;
	public final Boolean isPreRelease;
	public final String preRelease;

	public final List<Object> preReleaseTokens = new ArrayList<>(0);
	public final String buildMetadata;

	/**
	 * Constructor.
	 *
	 * @param description
	 */
	public VersionDescriptor(String description)
	{
		this.description = description;

		// The split stops at 3 pieces, so any dots in the pre-release stay in the third piece:
		// "1.2.3-rc.1" gives "1", "2" and "3-rc.1".
		String[] digits = StringUtils.split(description, VERSION_SEPARATOR, 3);

		// major is the first token.
		major = extractMajorVersion(digits);

		// minor is the second token.
		minor = extractMinorVersion(digits);

		// patch and prerelease are the 3rd optional token
		// form: Patch[-PreRelease[-BuildingMetadata]]
		// the prerelease is composed of several dot separated token that may be string or digits
		if (digits.length == 3)
		{
			Matcher m = PATCH_PATTERN.matcher(digits[2]);
			if (m.matches())
			{
				patch = Integer.valueOf(m.group("patch"));

				// pre-release is optional
				String foundPreRelease = m.group("preRelease");
				if (foundPreRelease == null)
				{
					preRelease = StringUtils.EMPTY;
					isPreRelease = Boolean.FALSE;
				}
				else
				{
					preRelease = foundPreRelease;
					isPreRelease = Boolean.TRUE;

					// split the pre-release in dot separated tokens, each kept as digit or string
					String[] tokens = StringUtils.split(preRelease, VERSION_SEPARATOR);
					for (String token : tokens)
					{
						preReleaseTokens.add(parsePreReleaseToken(token));
					}
				}

				String foundBuildMetadata = m.group("buildMetadata");
				if (foundBuildMetadata == null)
				{
					buildMetadata = StringUtils.EMPTY;
				}
				else
				{
					// Build metadata is not taken into account for
					// version sorting... we just note its existence
					buildMetadata = foundBuildMetadata;
				}
			}
			else
			{
				// A third piece that does not match, such as "beta" in "1.2.beta", is read as
				// patch 0 with no pre-release.
				patch = Integer.valueOf(0);
				preRelease = StringUtils.EMPTY;
				isPreRelease = Boolean.FALSE;
				buildMetadata = StringUtils.EMPTY;
			}
		}
		else
		{
			// With no third piece, "1.2" is read as 1.2.0 and compares equal to it.
			patch = Integer.valueOf(0);
			preRelease = StringUtils.EMPTY;
			isPreRelease = Boolean.FALSE;
			buildMetadata = StringUtils.EMPTY;
		}
	}

	@Override
	public int compareTo(VersionDescriptor other)
	{
		// compare major version
		int result = major.compareTo(other.major);
		if (result == 0)
		{
			// compare minor version
			result = minor.compareTo(other.minor);
			if (result == 0)
			{
				// Compare patch
				result = patch.compareTo(other.patch);
				if (result == 0)
				{
					// Compare pre-release
					result = comparePreReleaseTo(other);
				}
			}
		}

		return result;
	}

	/**
	 * indicate whether the current is compatible to the other version
	 * @param other the other version
	 * @return true if major version are equals
	 */
	public boolean isCompatible(VersionDescriptor other)
	{
		// Only the major numbers are compared, so 1.9.0 is compatible with 1.0.0 but 2.0.0 is not.
		return major.compareTo(other.major) == 0;
	}

	/**
	 * return true if current is lower than other
	 *
	 * @param other
	 * @return
	 */
	public boolean isLowerThan(VersionDescriptor other)
	{
		return this.compareTo(other) < 0;
	}

	/**
	 * return true if current is higher than other
	 *
	 * @param other
	 * @return
	 */
	public boolean isHigherThan(VersionDescriptor other)
	{
		return this.compareTo(other) > 0;
	}

	@Override
	public String toString()
	{
		return description;
	}

	private int comparePreReleaseTo(VersionDescriptor o)
	{
		int result = 0;
		// "1.0.0-rc" sorts below "1.0.0".
		if (this.isPreRelease && !o.isPreRelease)
		{
			// the pre-release version is always below the non pre-release
			// version
			result = -1;
		}
		else if (!this.isPreRelease && o.isPreRelease)
		{
			result = 1;
		}
		else
		{
			// both are pre-release or both are not
			int currentSize = this.preReleaseTokens.size();
			int otherSize = o.preReleaseTokens.size();

			// compare based on tokens
			int loopLimit = Math.min(currentSize, otherSize);
			int i = 0;
			// Tokens are compared in order until one differs: "rc.1" is below "rc.2".
			while (i < loopLimit && result == 0)
			{
				result = comparePreReleaseTokens(this.preReleaseTokens.get(i), o.preReleaseTokens.get(i));
				i++;
			}

			// in the case same prefix, the longer is the higher
			if (result == 0 && (currentSize != otherSize))
			{
				// When one token list is a prefix of the other, the longer list is higher: "alpha"
				// is below "alpha.1".
				result = Integer.compare(currentSize, otherSize);
			}
		}
		return result;
	}

	private static Integer extractMajorVersion(String[] digits)
	{
		if (digits.length > 0)
		{
			// A non-numeric or out-of-range major or minor, such as "x.1", throws
			// NumberFormatException.
			return Integer.valueOf(digits[0]);
		}
		else
		{
			return 0;
		}
	}

	private static Integer extractMinorVersion(String[] digits)
	{
		if (digits.length > 1)
		{
			return Integer.valueOf(digits[1]);
		}
		else
		{
			return 0;
		}
	}

	/**
	 * Parse a pre-release token and keep track of whether it is
	 * digits or string.
	 *
	 * @param token
	 * @return
	 */
	private static final Object parsePreReleaseToken(String token)
	{
		Object value;
		if (PRERELEASE_DIGIT_TOKEN_PATTERN.matcher(token).matches())
		{
			value = Integer.valueOf(token);
		}
		else
		{
			value = token;
		}
		return value;
	}

	private static int comparePreReleaseTokens(Object a, Object b)
	{
		// compare current and other token
		if (a instanceof Integer && b instanceof Integer)
		{
			// Numeric tokens compare as numbers, so 2 is below 10.
			return ((Integer) a).compareTo((Integer) b);
		}

		// numeric identifiers are always lower than string identifiers,
		// string identifiers are compared using ASCII ordering
		else if (a instanceof Integer && b instanceof String)
		{
			return -1;
		}
		else if (a instanceof String && b instanceof Integer)
		{
			return 1;
		}
		else
		{
			// both are strings
			return ((String) a).compareTo((String) b);
		}
	}
}

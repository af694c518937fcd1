#!/usr/bin/env bash
# Resource pipeline (run by Maven in generate-sources): puts each support-library AAR's
# classes.jar on the class path, then has Debian's aapt compile src/main/res with the AARs'
# res/ against framework-res.apk into R.java files and the resource APK that Robolectric reads.
set -euo pipefail
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
python3 build/pin_ids.py
rm -rf "$T/aar" "$T/generated-sources/r" "$T/generated-sources/apklib"
mkdir -p "$T/aar" "$T/classes" "$T/test-classes/com/android/tools" "$T/generated-sources/r" "$T/generated-sources/apklib"
res_args=()
packages=(com.h6ah4i.android)
for aar in "$T"/aars/*.aar "$T"/aars/*.apklib; do
	name=$(basename "${aar%.*}")
	dir="$T/aar/$name"
	mkdir -p "$dir"
	unzip -q -o "$aar" -d "$dir"
	dest="$T/classes"
	case "$name" in androidx.test*) dest="$T/test-classes" ;; esac
	[ -d "$dir/src" ] && cp -r "$dir/src/." "$T/generated-sources/apklib/"
	[ -f "$dir/classes.jar" ] && { unzip -q -o "$dir/classes.jar" -d "$dest" -x 'META-INF/*' || [ $? -eq 11 ]; }
	if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
		res_args+=(-S "$dir/res")
		pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
		[ -n "$pkg" ] && packages+=("$pkg")
	fi
done
# android-all holds LinearLayout's hidden protected hasDividerBeforeChildAt, which the SDK the
# indicator library was written against did not show: its private copy must not be narrower.
sed -i 's/private boolean hasDividerBeforeChildAt/protected boolean hasDividerBeforeChildAt/' \
	"$T/generated-sources/apklib/com/viewpagerindicator/IcsLinearLayout.java"
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay \
	-M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
	-I "$FRAMEWORK" --extra-packages "$extra" \
	-J "$T/generated-sources/r" -F "$T/resources.ap_"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=com.h6ah4i.android.music_visualizer2
PROPS

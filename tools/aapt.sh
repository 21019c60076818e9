#!/usr/bin/env bash
# Build step run by Maven (generate-sources): unpacks every AAR that target/aars.txt lists, puts
# its classes into target/classes for the compilers and the tests, and runs Debian's aapt over the
# app's and the AARs' resources. Out come R.java for the app and each library package, BuildConfig,
# the resources apk, and the test_config.properties through which Robolectric loads them.
set -euo pipefail
cd "$(dirname "$0")/.."
t=$PWD/target
gen=$t/generated-sources/aapt
rm -rf "$t/aars" "$gen"
mkdir -p "$t/aars" "$gen/com/selrabex/together" "$t/classes" "$t/test-classes/com/android/tools"
res=()
packages=()
for aar in $(tr ':' ' ' < "$t/aars.txt"); do
    dir=$t/aars/$(basename "$aar" .aar)
    unzip -qo "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -qo "$jar" -d "$t/classes"
    done
    if [ -d "$dir/res" ]; then
        # aapt v1 reads none of these newer forms: rewrite them in the staged copy.
        find "$dir/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
            -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
            -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' {} +
        find "$dir/res" -name '*.xml' -not -path '*/values*' -exec sed -i 's#"@id/#"@+id/#g' {} +
        res+=(-S "$dir/res")
    fi
    if [ -s "$dir/R.txt" ]; then
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
    fi
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
    -I /usr/share/android-framework-res/framework-res.apk -J "$gen" -F "$t/resources.ap_" \
    -S src/main/res "${res[@]}" --extra-packages "$extra"
cat > "$gen/com/selrabex/together/BuildConfig.java" <<'EOF'
package com.selrabex.together;

public final class BuildConfig {
    public static final boolean DEBUG = true;
}
EOF
cat > "$t/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$t/resources.ap_
android_custom_package=com.selrabex.together
EOF

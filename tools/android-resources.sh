#!/bin/bash
# Run by Maven (generate-sources): unpacks the AARs that copy-dependencies put in
# target/aar/<scope>, puts their classes on the class path, compiles the resources with aapt
# into R sources and target/resources.ap_, and writes Robolectric's test_config.properties.
set -e
target=$1
base=$(pwd)
unpacked=$target/aar-unpacked
mkdir -p "$unpacked" "$target/classes" "$target/test-classes/com/android/tools" "$target/generated-sources/r"
res_args=()
packages=()
for scope in compile runtime test; do
    [ -d "$target/aar/$scope" ] || continue
    classes=$target/classes
    [ "$scope" = test ] && classes=$target/test-classes
    for aar in "$target/aar/$scope"/*.aar; do
        dir=$unpacked/$(basename "$aar" .aar)
        rm -rf "$dir"
        unzip -q -o "$aar" -d "$dir"
        [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d "$classes"
        if [ -d "$dir/res" ] && [ "$scope" != test ]; then
            # aapt v1 knows neither API 31's android:lStar nor aapt2's <id> element.
            find "$dir/res" -name '*.xml' -path '*values*' -exec sed -i \
                -e 's|<attr name="android:lStar"/>|<attr name="android_lStar" format="float"/>|g' \
                -e 's|<id name="\([^"]*\)"/>|<item type="id" name="\1"/>|g' {} +
            res_args+=(-S "$dir/res")
            packages+=($(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1))
        fi
    done
done
assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay \
    -I /usr/share/android-framework-res/framework-res.apk \
    -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" "${assets[@]}" \
    --extra-packages "$extra" -J "$target/generated-sources/r" -F "$target/resources.ap_"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=com.galvedex.keepplayer
PROPS

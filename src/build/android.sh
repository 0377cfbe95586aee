#!/usr/bin/env bash
# The Android build steps that Maven has no plugin for, called by pom.xml: unpacks each AAR into
# target/aar, adds its classes, compiles the resources with Debian's aapt into
# target/resources.ap_ and the libraries' R classes, and builds the native library with gcc.
# Usage: android.sh TARGET_DIR JAVA_HOME AAR...
set -e
target=$1 javahome=$2
shift 2
cd "$(dirname "$0")/../.."
res=() packages=()
for aar in "$@"; do
    dir=$target/aar/$(basename "$aar" .aar)
    rm -rf "$dir" && mkdir -p "$dir"
    unzip -qo "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -qo "$jar" -d "$target/classes"
    done
    [ -d "$dir/res" ] && res+=(-S "$dir/res")
    [ -s "$dir/R.txt" ] && packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml")")
done
rm -rf "$target/aapt-r"
mkdir -p "$target/aapt-r" "$target/native"
aapt package -f -m --auto-add-overlay --no-version-vectors --non-constant-id \
    -M src/main/AndroidManifest.xml -I /usr/share/android-framework-res/framework-res.apk \
    -S src/main/res "${res[@]}" --extra-packages "$(IFS=:; echo "${packages[*]}")" \
    -J "$target/aapt-r" -F "$target/resources.ap_"
# The checked-in R.java is the app's R.
rm -rf "$target/aapt-r/com/velleren/cashin"
gcc -shared -fPIC -I"$javahome/include" -I"$javahome/include/linux" \
    src/main/cpp/native-lib.c -o "$target/native/libnative-lib.so"
